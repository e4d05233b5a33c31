// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** AddressApiService: cities, areas by level, hot terminals, the user's addresses. */
final class AddressApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> st.arr("communities"), "/address/communityQuery");
        s.on(r -> st.find("cities", "name", r.s("city", "name")), "/index/getcity");
        s.on(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("lastmodify", Store.str(st.db, "lastmodify"));
            o.add("hot", ApiServer.GSON.toJsonTree(st.list("cities", c -> c.has("hot") && c.get("hot").getAsBoolean())));
            // the app keeps its copy when the list it has is the latest (an empty list)
            o.add("list", Store.str(st.db, "lastmodify").equals(r.s("last_modify")) ? new JsonArray() : st.arr("cities"));
            return o;
        }, "/address/allcities");
        s.on(r -> {
            JsonObject u = r.optUser();
            if (u != null) {
                // as the app caches it and reads it back (UserCenterFragment): province@city@district@community
                u.addProperty("markloc", r.s("province") + "@" + r.s("city") + "@" + r.s("district") + "@" + r.s("poiName"));
                u.addProperty("longitude", r.s("longitude"));
                u.addProperty("latitude", r.s("latitude"));
            }
            return null;
        }, "/user/markloc");
        s.on(r -> st.mine("addresses", r.uid()), "/user/getMultiAddress");
        s.on(r -> {
            JsonObject o = new JsonObject();
            String[] names = {"province", "city", "area"};
            for (int level = 1; level <= 3; level++) {
                int l = level;
                o.add(names[level - 1], ApiServer.GSON.toJsonTree(st.list("areas", a -> Store.num(a, "level") == l)));
            }
            o.addProperty("lastmodify", Store.str(st.db, "lastmodify"));
            return o;
        }, "/address/allarea");
        s.on(r -> {
            String area = r.s("area_id", "areaId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : st.list("estations", e -> e.has("hot") && (area == null || area.isEmpty()
                    || area.equals(Store.str(e, "area_id")) || area.equals(Store.str(e, "city_id"))))) {
                JsonObject h = new JsonObject();
                h.addProperty("terminalId", Store.str(e, "terminal_id"));
                h.addProperty("terminalNo", Store.str(e, "terminal_no"));
                h.addProperty("terminalName", Store.str(e, "terminal_name"));
                out.add(h);
            }
            return out;
        }, "/address/getHotTerminal");
        s.on(r -> {
            String pid = r.s("pid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.list("areas", a -> Store.str(a, "pid").equals(pid == null || pid.isEmpty() ? "0" : pid))) {
                JsonObject o = a.deepCopy();
                String id = Store.str(a, "id");
                o.addProperty("hasEz", !st.list("estations", e -> id.equals(Store.str(e, "area_id"))
                        || id.equals(Store.str(e, "city_id")) || id.equals(Store.str(e, "province_id"))).isEmpty());
                out.add(o);
            }
            return out;
        }, "/address/getLevelArea");
        s.on(r -> {
            int uid = r.uid();
            String id = r.s("addressid", "addressId", "address_id");
            JsonObject a = id == null ? null : st.find("addresses", "addressid", id);
            if (a == null || Store.num(a, "uid") != uid) {
                if (st.mine("addresses", uid).size() >= st.db.get("addressLimit").getAsInt()) {
                    throw new ApiServer.ApiError(-1, "地址数量已达上限");
                }
                a = st.add("addresses", new JsonObject());
                a.addProperty("uid", uid);
                a.addProperty("addressid", st.nextId());
                a.addProperty("isDef", st.mine("addresses", uid).size() == 1 ? "1" : "0");
            }
            JsonObject area = st.need("areas", "id", r.need("areaId", "areaId", "area_id"), "区域");
            JsonObject city = st.need("areas", "id", Store.str(area, "pid"), "城市");
            JsonObject prov = st.need("areas", "id", Store.str(city, "pid"), "省份");
            a.addProperty("provinceId", Store.str(prov, "id"));
            a.addProperty("provinceName", Store.str(prov, "name"));
            a.addProperty("cityId", Store.str(city, "id"));
            a.addProperty("cityName", Store.str(city, "name"));
            a.addProperty("areaId", Store.str(area, "id"));
            a.addProperty("areaName", Store.str(area, "name"));
            a.addProperty("address", r.need("address", "address"));
            a.addProperty("terminal_no", r.s("terminal_no", "terminalNo"));
            a.addProperty("nickname", r.need("nickname", "nickname"));
            a.addProperty("phone", r.need("phone", "phone"));
            JsonObject o = new JsonObject();
            o.addProperty("addressid", Store.num(a, "addressid"));
            return o;
        }, "/user/address");
        s.on(r -> {
            JsonObject a = mine(st, r);
            st.remove("addresses", a);
            List<JsonObject> rest = st.mine("addresses", r.uid());
            if ("1".equals(Store.str(a, "isDef")) && !rest.isEmpty()) {
                rest.get(0).addProperty("isDef", "1");
            }
            return null;
        }, "/user/delAddress");
        s.on(r -> {
            JsonObject a = mine(st, r);
            for (JsonObject o : st.mine("addresses", r.uid())) {
                o.addProperty("isDef", o == a ? "1" : "0");
            }
            return null;
        }, "/user/defaultAddress");
    }

    private static JsonObject mine(Store st, Req r) {
        JsonObject a = st.need("addresses", "addressid", r.need("addressid", "addressid", "addressId"), "地址");
        if (Store.num(a, "uid") != r.uid()) {
            throw new ApiServer.ApiError(-1, "地址不存在");
        }
        return a;
    }
}
