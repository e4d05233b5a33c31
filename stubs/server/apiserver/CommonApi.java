// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** CommonApiService: configs, ads, news, goods, e-stations, settings, share, message read. */
final class CommonApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> st.obj("homeConfig"), "/index/homeconfig");
        s.on(r -> st.arr("ads"), "/index/advlist");
        s.on(r -> st.obj("appConfig"), "/config/list");
        try {
            Files.write(new File(st.uploadDir, Store.str(st.obj("version"), "link")).toPath(),
                    "stand-in update package".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on(r -> {
            // the update package that the answer links is served here, at /files/
            JsonObject v = st.obj("version").deepCopy();
            v.addProperty("link", st.baseUrl + "files/" + Store.str(v, "link"));
            return v;
        }, "/index/version");
        s.on(r -> st.list("adConfigs", a -> a.get("pos").getAsString().equals(r.s("pos"))), "/config/adList");
        s.on(r -> Store.str(st.db, "injectJs"), "/config/insertjs");
        s.on(r -> Store.str(st.db, "testData"), "/config/test");
        s.on(r -> st.arr("news"), "/news/top");
        s.on(r -> st.obj("pikachu"), "/index/pikachu");
        s.on(r -> st.arr("goods"), "/mall/hots");
        s.on(r -> Store.str(st.db, "shopUrl") + "?uid=" + r.uid(), "/user/pointcenter");
        s.on(r -> {
            JsonObject u = r.user();
            String key = Store.str(u, "uid") + "/" + r.need("free_id", "free_id", "id");
            if (st.find("shares", "key", key) == null) {
                JsonObject sh = new JsonObject();
                sh.addProperty("key", key);
                st.add("shares", sh);
                r.point = st.points(u, st.db.get("sharePoint").getAsInt(), "分享免费领");
            }
            return null;
        }, "/free/share");
        s.on(r -> {
            JsonObject set = UserApi.setting(r.user());
            JsonElement in = r.p.get("setting");
            if (in != null && in.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
                    set.add(e.getKey(), e.getValue());
                }
            }
            return null;
        }, "/user/setting");
        s.on(r -> {
            JsonElement in = r.p.get("data");
            if (in != null && in.isJsonArray()) {
                st.arr("actions").addAll(in.getAsJsonArray());
            }
            return null;
        }, "/user/action");
        s.on(r -> estations(st, r, false), "/address/areaterminal");
        s.on(r -> estations(st, r, true), "/address/estation");
        s.on(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.list("areas", a -> Store.num(a, "level") == 3)) {
                JsonObject o = new JsonObject();
                o.addProperty("cityid", Store.num(a, "pid"));
                o.addProperty("area", Store.num(a, "id"));
                o.addProperty("name", Store.str(a, "name"));
                out.add(o);
            }
            return out;
        }, "/address/cityarea");
        s.on(r -> {
            String ext = r.s("extData");
            JsonObject o = ext == null || !ext.trim().startsWith("{") ? new JsonObject() : ApiServer.parse(ext);
            JsonObject m = st.find("messages", "msg_id", Store.str(o.has("ext_data") ? o.getAsJsonObject("ext_data") : o, "msg_id"));
            if (m != null) {
                m.addProperty("status", 1);
            }
            return null;
        }, "/callback/msg/readV4");
    }

    /** E-stations of an area (or city), optionally matching a name; served ones only if asked. */
    private static List<JsonObject> estations(Store st, Req r, boolean servedOnly) {
        String area = r.s("area_id");
        String city = r.s("city_id");
        String name = r.s("name");
        return st.list("estations", e -> (area == null || "0".equals(area) || area.equals(Store.str(e, "area_id")) || area.equals(Store.str(e, "city_id")))
                && (city == null || "0".equals(city) || city.equals(Store.str(e, "city_id")))
                && (name == null || Store.str(e, "terminal_name").contains(name) || Store.str(e, "address").contains(name))
                && (!servedOnly || e.get("service").getAsBoolean()));
    }
}
