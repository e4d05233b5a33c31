// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** ExpressApiService: locker packages, tracked packages and tracks, platforms, companies, scan. */
final class ExpressApi {

    private static final String[] STATES = {"", "unshiped", "unsigned", "signed"};

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> {
            String type = r.s("type");
            int uid = r.uid();
            List<JsonObject> l = st.list("express", e -> Store.num(e, "uid") == uid && ("unpick".equals(type)
                    ? Store.num(e, "status") == 0 : !"picked".equals(type) || Store.num(e, "status") == 1));
            return Store.page(l, Math.max(1, r.i(1, "offset")), Math.max(1, r.i(10, "page")));
        }, "/user/ipkg");
        s.on(r -> {
            JsonObject bound = platforms(r.user());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.list("platforms", p -> true)) {
                JsonObject o = p.deepCopy();
                o.addProperty("isBind", bound.has(Store.str(p, "nameEn")));
                o.addProperty("nickname", Store.str(bound, Store.str(p, "nameEn")));
                out.add(o);
            }
            return out;
        }, "/express/bindPlatform");
        s.on(r -> {
            platforms(r.user()).addProperty(r.need("sourceType", "sourceType"), r.s("nickname"));
            return null;
        }, "/express/bind");
        s.on(r -> {
            platforms(r.user()).remove(r.need("sourceType", "sourceType", "nameEn"));
            return null;
        }, "/express/unbind");
        s.on(r -> {
            int uid = r.uid();
            JsonElement data = r.p.get("data");
            for (JsonElement e : data == null || !data.isJsonArray() ? new JsonArray() : data.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject pkg = pkg(st, uid, Store.str(in, "expressNo"), 0);
                if (in.has("trackMsg") && !Store.str(in, "trackMsg").equals(Store.str(pkg, "trackMsg"))) {
                    st.message(uid, "PKG", Store.str(in, "expressName"), Store.str(in, "trackMsg"), "PKG", 0, Store.str(pkg, "id"), "pkg_list_all");
                }
                for (String k : Arrays.asList("status", "trackMsg", "expressName", "expressCode", "expressPic")) {
                    if (in.has(k)) {
                        pkg.add(k, in.get(k));
                    }
                }
                track(pkg, Store.str(in, "trackMsg"));
            }
            return null;
        }, "/express/syncpkg");
        s.on(r -> {
            JsonObject p = st.need("packages", "id", r.need("id", "id", "packageId"), "包裹");
            if (Store.num(p, "uid") != r.uid()) {
                throw new ApiServer.ApiError(-1, "包裹不存在");
            }
            st.remove("packages", p);
            return null;
        }, "/express/remove");
        s.on(r -> {
            String no = r.need("expressNo", "expressNo");
            String code = r.s("expressCode");
            List<JsonObject> l = st.list("packages", p -> no.equals(Store.str(p, "expressNo"))
                    && (code == null || code.isEmpty() || code.equals(Store.str(p, "expressCode"))));
            if (l.isEmpty()) {
                throw new ApiServer.ApiError(-1, "暂无物流信息");
            }
            return l.get(0);
        }, "/express/track");
        s.on(r -> {
            // the app keeps its scripts when they are of the latest version (an empty list)
            JsonObject o = st.obj("crawlScript").deepCopy();
            if (Store.str(o, "jsVer").equals(r.s("jsVer"))) {
                o.add("platformJs", new JsonArray());
            }
            return o;
        }, "/express/crawlscript");
        s.on(r -> {
            JsonObject o = new JsonObject();
            String last = Store.str(st.db, "companiesModify");
            boolean fresh = last.equals(r.s("last_modify"));
            o.addProperty("lastModify", last);
            o.add("recomCompanies", ApiServer.GSON.toJsonTree(st.list("companies", c -> c.has("recom"))));
            o.add("expressCompanies", fresh ? new JsonArray() : st.arr("companies"));
            return o;
        }, "/express/companylist");
        s.on(r -> {
            JsonObject c = company(st, r.need("expressNo", "expressNo"));
            if (c == null) {
                throw new ApiServer.ApiError(-1, "未能识别快递公司");
            }
            return c;
        }, "/express/getcom");
        s.on(r -> {
            int uid = r.uid();
            int source = r.i(0, "sourceType");
            String page = decode(r.need("content", "content"));
            Matcher m = Pattern.compile("[A-Za-z]{0,3}\\d{8,16}").matcher(page);
            int n = 0;
            while (m.find()) {
                JsonObject c = company(st, m.group());
                if (c != null && st.find("packages", "expressNo", m.group()) == null) {
                    JsonObject p = pkg(st, uid, m.group(), source);
                    p.addProperty("expressCode", Store.str(c, "expressCode"));
                    p.addProperty("expressName", Store.str(c, "expressName"));
                    p.addProperty("expressPic", Store.str(c, "expressPic"));
                    track(p, "商家已发货");
                    n++;
                }
            }
            r.msg = "导入" + n + "个包裹";
            return null;
        }, "/express/uppkg");
        s.on(r -> {
            String type = r.s("type");
            List<String> states = Arrays.asList((type == null ? "all" : type).split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.mine("packages", r.uid())) {
                if (states.contains("all") || states.contains(STATES[Store.num(p, "status")])) {
                    JsonObject o = p.deepCopy();
                    o.addProperty("reqType", type);
                    out.add(o);
                }
            }
            return Store.page(out, r.page(), r.size());
        }, "/express/ilist");
        s.on(r -> {
            String code = r.need("code", "code");
            List<String> fields = Arrays.asList(decode(code).split("[|\\s]"));
            JsonObject locker = null;
            for (JsonObject e : st.list("estations", e -> code.endsWith(Store.str(e, "terminal_no"))
                    || fields.contains(Store.str(e, "terminal_no")))) {
                locker = e;
            }
            if (locker == null) {
                throw new ApiServer.ApiError(-1, "无效的二维码");
            }
            String no = Store.str(locker, "terminal_no");
            List<JsonObject> waiting = st.list("express", e -> Store.num(e, "uid") == r.uid()
                    && no.equals(Store.str(e, "terminalNo")) && Store.num(e, "status") == 0);
            JsonObject o = new JsonObject();
            o.addProperty("openStatus", waiting.isEmpty() ? 0 : 1);
            o.addProperty("link", waiting.isEmpty() ? "" : Store.str(st.db, "openLink"));
            for (JsonObject e : waiting) {
                e.addProperty("status", 1);
                e.addProperty("statusDesc", "已取件");
                e.addProperty("takeDate", Store.now());
                e.addProperty("takeMobile", Store.str(r.user(), "phone"));
            }
            return o;
        }, "/user/scanpkg");
        s.on(r -> {
            JsonObject bound = platforms(r.user());
            return st.list("platforms", p -> bound.has(Store.str(p, "nameEn")) && p.has("crawl")).stream()
                    .map(p -> p.get("crawl")).toArray();
        }, "/express/params");
    }

    private static JsonObject platforms(JsonObject u) {
        if (!u.has("platforms")) {
            u.add("platforms", new JsonObject());
        }
        return u.getAsJsonObject("platforms");
    }

    private static JsonObject pkg(Store st, int uid, String no, int source) {
        for (JsonObject p : st.mine("packages", uid)) {
            if (p.get("expressNo").getAsString().equals(no)) {
                return p;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(st.nextId()));
        p.addProperty("uid", uid);
        p.addProperty("expressNo", no);
        p.addProperty("sourceType", source);
        p.addProperty("status", 1);
        p.add("trackList", new JsonArray());
        return st.add("packages", p);
    }

    private static void track(JsonObject p, String msg) {
        if (msg != null && !msg.isEmpty()) {
            JsonObject t = new JsonObject();
            t.addProperty("msg", msg);
            t.addProperty("time", Store.now());
            p.getAsJsonArray("trackList").add(t);
            p.addProperty("trackMsg", msg);
        }
    }

    static JsonObject company(Store st, String no) {
        for (JsonObject c : st.list("companies", c -> c.has("pattern"))) {
            if (no.matches(c.get("pattern").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** The page as sent, URL-decoded and, where it is base64, decoded. */
    private static String decode(String content) {
        String text = content;
        try {
            text += " " + URLDecoder.decode(content, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            // not URL-encoded
        }
        try {
            text += " " + new String(Base64.getDecoder().decode(content.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not base64
        }
        return text;
    }
}
