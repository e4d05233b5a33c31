// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** CourierApiService (+ UserApiService.getUserEvaluates): couriers, rating tags, ratings. */
final class CourierApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> {
            JsonObject c = st.need("couriers", "postmanUid", r.need("postmanUid", "postmanUid"), "快递员").deepCopy();
            JsonObject u = r.optUser();
            c.addProperty("serveMeTimes", u == null ? 0 : st.list("express", e -> Store.num(e, "uid") == Store.num(u, "uid")
                    && Store.str(c, "postmanUid").equals(Store.str(e, "postmanId"))).size());
            List<JsonObject> ratings = st.list("ratings", x -> Store.str(c, "postmanUid").equals(Store.str(x, "postmanUid")));
            c.addProperty("serviceTimes", Store.num(c, "packageTimes"));
            if (!ratings.isEmpty()) {
                float sum = 0;
                for (JsonObject x : ratings) {
                    sum += x.get("rateScore").getAsFloat();
                }
                c.addProperty("rateScore", sum / ratings.size());
            }
            if ("true".equals(r.s("isGetTag"))) {
                JsonArray tags = new JsonArray();
                for (JsonObject level : st.list("rateTags", x -> true)) {
                    for (JsonElement t : level.getAsJsonArray("tags")) {
                        String id = Store.str(t.getAsJsonObject(), "id");
                        int n = 0;
                        for (JsonObject x : ratings) {
                            n += x.getAsJsonArray("rateTagIds").toString().contains("\"" + id + "\"") ? 1 : 0;
                        }
                        if (n > 0) {
                            JsonObject tag = t.getAsJsonObject().deepCopy();
                            tag.addProperty("tagNum", n);
                            tags.add(tag);
                        }
                    }
                }
                c.add("rateTag", tags);
            }
            return c;
        }, "/parcel/postman");
        s.on(r -> st.arr("rateTags"), "/parcel/ratetag");
        s.on(r -> {
            JsonObject u = r.user();
            JsonObject e = st.need("express", "id", r.need("id", "id"), "快递");
            if (Store.num(e, "uid") != Store.num(u, "uid") || e.has("rated")) {
                throw new ApiServer.ApiError(-1, "该快递不能评价");
            }
            e.addProperty("rated", true);
            JsonObject x = new JsonObject();
            x.addProperty("postmanUid", Store.str(e, "postmanId"));
            x.addProperty("uid", Store.num(u, "uid"));
            x.addProperty("nickname", Store.str(u, "nickname"));
            x.addProperty("content", r.s("content"));
            x.addProperty("rateScore", Float.parseFloat(r.need("rateScore", "rateScore")));
            x.addProperty("create_at", Store.now());
            JsonElement tags = r.p.get("rateTagIds");
            x.add("rateTagIds", tags != null && tags.isJsonArray() ? tags : new JsonArray());
            st.add("ratings", x);
            r.point = st.points(u, st.db.get("ratePoint").getAsInt(), "评价快递员");
            return null;
        }, "/parcel/rating");
        s.on(r -> {
            String postman = r.s("postman_uid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : st.mine("express", r.uid())) {
                if (postman == null || postman.equals(Store.str(e, "postmanId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("pid", Store.str(e, "id"));
                    o.addProperty("expressNo", Store.str(e, "packageId"));
                    o.addProperty("location", Store.str(e, "location"));
                    o.addProperty("createTime", Store.str(e, "storedDate"));
                    o.addProperty("deliveryTime", Store.str(e, "storedDate"));
                    o.addProperty("rate", e.has("rated"));
                    out.add(o);
                }
            }
            return Store.page(out, r.page(), r.size());
        }, "/parcel/pkgnotice");
        s.on(r -> {
            String postman = r.need("postmanUid", "postmanUid");
            List<JsonObject> l = st.list("ratings", x -> postman.equals(Store.str(x, "postmanUid")));
            java.util.Collections.reverse(l);
            return Store.page(l, r.page(), r.size());
        }, "/parcel/evaluates");
    }
}
