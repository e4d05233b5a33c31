// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** OnePieceService (+ UserApiService.getMyOnePieceList): periods, the user's entries, comments. */
final class OnePieceApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> {
            String type = r.s("type");
            JsonObject u = r.optUser();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.list("onePieces", p -> type == null || "all".equals(type) || type.equals(Store.str(p, "state")))) {
                out.add(view(st, p, u));
            }
            return Store.page(out, r.page(), r.size());
        }, "/onepiece/list");
        s.on(r -> {
            JsonObject u = r.user();
            String type = r.s("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject j : st.mine("onePieceJoins", Store.num(u, "uid"))) {
                JsonObject p = st.find("onePieces", "id", Store.str(j, "oneId"));
                if (type == null || "all".equals(type) || type.equals(Store.str(p, "state"))) {
                    JsonObject o = view(st, p, u);
                    o.addProperty("leftCount", Store.num(p, "left_unit"));
                    o.addProperty("totalCount", Store.num(p, "total_unit"));
                    o.addProperty("join_unit", j.getAsJsonArray("iNums").size());
                    o.addProperty("next", next(st, p));
                    o.add("iNums", j.get("iNums"));
                    out.add(0, o);
                }
            }
            return Store.page(out, r.page(), r.size());
        }, "/user/ionelist");
        s.on(r -> {
            JsonObject p = view(st, st.need("onePieces", "id", r.need("id", "id"), "商品"), r.optUser());
            p.addProperty("next_period", next(st, p));
            return p;
        }, "/onepiece/detail");
        s.on(r -> FreeGetApi.comments(st, r, "onepiece"), "/onepiece/cmtlist");
        s.on(r -> FreeGetApi.comment(st, r, "onepiece", "onePieces"), "/onepiece/cmtsave");
    }

    /** A period as OnePieceBean/OnePieceDetailBean read it, with the user's join and win. */
    static JsonObject view(Store st, JsonObject p, JsonObject u) {
        JsonObject o = p.deepCopy();
        int total = Store.num(p, "total_unit");
        o.addProperty("progress", total == 0 ? 0 : (total - Store.num(p, "left_unit")) * 100 / total);
        o.addProperty("server_time", System.currentTimeMillis() / 1000);
        if (Store.num(p, "status") == 0 && Store.num(p, "publish_time") <= System.currentTimeMillis() / 1000) {
            o.addProperty("status", 2);
        }
        o.addProperty("is_join", join(st, p, u) != null);
        o.addProperty("is_win", u != null && Store.str(u, "uid").equals(Store.str(p, "win_uid")));
        return o;
    }

    /** The id of the next period of the same item (same title, later period), else 0. */
    static int next(Store st, JsonObject p) {
        int id = 0;
        int period = Integer.MAX_VALUE;
        for (JsonObject n : st.list("onePieces", n -> Store.str(p, "title").equals(Store.str(n, "title")))) {
            if (Store.num(n, "period") > Store.num(p, "period") && Store.num(n, "period") < period) {
                period = Store.num(n, "period");
                id = Store.num(n, "id");
            }
        }
        return id;
    }

    static JsonObject join(Store st, JsonObject p, JsonObject u) {
        if (u == null) {
            return null;
        }
        List<JsonObject> l = st.list("onePieceJoins", j -> Store.str(p, "id").equals(Store.str(j, "oneId")) && Store.num(j, "uid") == Store.num(u, "uid"));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Gives the paid units their numbers; the last unit sold draws the winner. */
    static void settle(Store st, JsonObject order) {
        JsonObject p = st.need("onePieces", "id", Store.str(order, "oneId"), "商品");
        JsonObject u = st.find("users", "uid", Store.str(order, "uid"));
        int unit = Store.num(order, "unit");
        if (unit > Store.num(p, "left_unit") || !"process".equals(Store.str(p, "state"))) {
            throw new ApiServer.ApiError(-1, "剩余份数不足");
        }
        JsonObject j = join(st, p, u);
        if (j == null) {
            j = st.add("onePieceJoins", new JsonObject());
            j.addProperty("uid", Store.num(u, "uid"));
            j.addProperty("oneId", Store.str(p, "id"));
            j.add("iNums", new JsonArray());
        }
        int sold = Store.num(p, "total_unit") - Store.num(p, "left_unit");
        for (int n = 0; n < unit; n++) {
            j.getAsJsonArray("iNums").add(String.valueOf(10000001 + sold + n));
        }
        p.addProperty("left_unit", Store.num(p, "left_unit") - unit);
        order.addProperty("status", "paid");
        if (Store.num(p, "left_unit") == 0) {
            String win = String.valueOf(10000001 + st.random.nextInt(Store.num(p, "total_unit")));
            for (JsonObject w : st.list("onePieceJoins", x -> Store.str(p, "id").equals(Store.str(x, "oneId")))) {
                if (w.getAsJsonArray("iNums").toString().contains("\"" + win + "\"")) {
                    JsonObject winner = st.find("users", "uid", Store.str(w, "uid"));
                    p.addProperty("win_uid", Store.str(winner, "uid"));
                    p.addProperty("win_user", Store.str(winner, "nickname"));
                    st.message(Store.num(winner, "uid"), "SYS", "恭喜中奖", "您参与的" + Store.str(p, "title") + "已中奖",
                            "ONE", Store.num(p, "id"), Store.str(p, "id"), "web").addProperty("link", Store.str(p, "link"));
                }
            }
            p.addProperty("win_num", win);
            p.addProperty("state", "complete");
            // published (status 2) after a three-minute countdown (status 0)
            p.addProperty("status", 0);
            p.addProperty("publish_time", System.currentTimeMillis() / 1000 + 180);
        }
    }
}
