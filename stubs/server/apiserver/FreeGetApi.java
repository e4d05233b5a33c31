// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/** FreeGetApiService (+ UserApiService.freeApply): free items, likes, comments, applications. */
final class FreeGetApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> {
            String type = r.s("type");
            int group = r.i(0, "groupId");
            List<JsonObject> l = st.list("freeItems", f -> type == null || type.isEmpty() || "all".equals(type) || type.equals(Store.str(f, "state")));
            // the first page of a list opened at an item (home tap) or a group leads with it; later pages send 0
            l.sort(java.util.Comparator.comparing(f -> group != Store.num(f, "id") && group != Store.num(f, "groupId")));
            return Store.page(l, r.page(), r.size());
        }, "/freeV2/list", "/free/list");
        s.on(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.list("freeItems", f -> "coming".equals(Store.str(f, "state")))) {
                JsonObject o = new JsonObject();
                o.addProperty("server_time", System.currentTimeMillis() / 1000);
                o.addProperty("apply_start_time", Store.num(f, "act_begin_time"));
                JsonArray img = new JsonArray();
                img.add(Store.str(f, "img_url"));
                o.add("img_url", img);
                out.add(o);
            }
            return out;
        }, "/free/homelist");
        s.on(r -> st.need("freeItems", "id", r.need("id", "id"), "商品"), "/free/detail");
        s.on(r -> {
            int uid = r.uid();
            String id = r.need("id", "id");
            String type = r.s("type") == null ? "free" : r.s("type");
            JsonObject item = st.need("free".equals(type) ? "freeItems" : "onePieces", "id", id, "商品");
            List<JsonObject> mine = st.list("likes", l -> Store.num(l, "uid") == uid && id.equals(Store.str(l, "id")) && type.equals(Store.str(l, "type")));
            boolean like = !"unlike".equals(r.s("opt")) && !"0".equals(r.s("opt"));
            if (like && mine.isEmpty()) {
                JsonObject l = new JsonObject();
                l.addProperty("uid", uid);
                l.addProperty("id", id);
                l.addProperty("type", type);
                l.addProperty("addTime", Store.now());
                st.add("likes", l);
            } else if (!like) {
                mine.forEach(l -> st.remove("likes", l));
            }
            item.addProperty("like_num", st.list("likes", l -> id.equals(Store.str(l, "id")) && type.equals(Store.str(l, "type"))).size());
            JsonObject o = new JsonObject();
            o.addProperty("point", 0);
            o.addProperty("like_num", Store.num(item, "like_num"));
            return o;
        }, "/free/like");
        s.on(r -> comments(st, r, "free"), "/free/commentlist");
        s.on(r -> comment(st, r, "free", "freeItems"), "/free/comment");
        s.on(r -> reply(st, r), "/free/replycomment", "/onepiece/cmtreply");
        s.on(r -> praise(st, r), "/free/lightcomment", "/onepiece/cmtlike");
        s.on(r -> {
            String id = r.s("id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.list("freeApplies", a -> Store.num(a, "status") == 1 && (id == null || id.equals(Store.str(a, "freeId"))))) {
                JsonObject u = st.find("users", "uid", Store.str(a, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("username", Store.str(u, "nickname"));
                o.addProperty("headimg", Store.str(u, "headimg"));
                o.addProperty("address", Store.str(a, "address"));
                out.add(o);
            }
            return out;
        }, "/free/applylist");
        s.on(r -> {
            int uid = r.uid();
            JsonObject item = st.need("freeItems", "id", r.need("id", "id"), "商品");
            JsonObject addr = st.need("addresses", "addressid", r.need("addressid", "addressid"), "地址");
            if (!"process".equals(Store.str(item, "state"))) {
                throw new ApiServer.ApiError(-1, "该商品不在申请时间内");
            }
            if (Store.num(addr, "uid") != uid) {
                throw new ApiServer.ApiError(-1, "地址不存在");
            }
            if (!st.list("freeApplies", a -> Store.num(a, "uid") == uid && Store.str(item, "id").equals(Store.str(a, "freeId"))).isEmpty()) {
                throw new ApiServer.ApiError(-1, "您已经申请过了");
            }
            JsonObject a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("freeId", Store.str(item, "id"));
            a.addProperty("addressid", Store.str(addr, "addressid"));
            a.addProperty("address", Store.str(addr, "cityName") + Store.str(addr, "areaName") + Store.str(addr, "address"));
            a.addProperty("applyTime", Store.now());
            a.addProperty("status", 0);
            st.add("freeApplies", a);
            item.addProperty("apply_num", Store.num(item, "apply_num") + 1);
            r.msg = "申请成功";
            return null;
        }, "/free/apply");
    }

    /** Comments on one free item or one-piece item ("free"/"onepiece" + id), newest first. */
    static List<JsonObject> comments(Store st, Req r, String kind) {
        String target = kind + "/" + r.need("id", "id");
        JsonObject u = r.optUser();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("comments", c -> target.equals(Store.str(c, "target")))) {
            JsonObject o = c.deepCopy();
            o.addProperty("like", u != null && c.getAsJsonArray("likers").contains(u.get("uid")));
            o.remove("likers");
            out.add(0, o);
        }
        return Store.page(out, r.page(), r.size());
    }

    static Object comment(Store st, Req r, String kind, String items) {
        JsonObject u = r.user();
        JsonObject item = st.need(items, "id", r.need("id", "id"), "商品");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(st.nextId()));
        c.addProperty("target", kind + "/" + Store.str(item, "id"));
        c.addProperty("uid", Store.num(u, "uid"));
        c.addProperty("userName", Store.str(u, "nickname"));
        c.addProperty("headImgUrl", Store.str(u, "headimg"));
        c.addProperty("comment", r.need("content", "content"));
        c.addProperty("createTime", Store.now());
        c.addProperty("likeNum", 0);
        c.add("likers", new JsonArray());
        c.add("replyList", new JsonArray());
        st.add("comments", c);
        item.addProperty("comment_count", Store.num(item, "comment_count") + 1);
        return null;
    }

    private static Object reply(Store st, Req r) {
        JsonObject u = r.user();
        JsonObject c = st.need("comments", "id", r.need("commentId", "commentId"), "评论");
        JsonObject re = new JsonObject();
        re.addProperty("id", st.nextId());
        re.addProperty("commentId", Store.num(c, "id"));
        re.addProperty("uid", Store.num(u, "uid"));
        re.addProperty("userName", Store.str(u, "nickname"));
        re.addProperty("content", r.need("content", "content"));
        re.addProperty("createTime", Store.now());
        c.getAsJsonArray("replyList").add(re);
        notify(st, u, c, "REPLY", Store.str(u, "nickname") + "回复了你", Store.str(re, "content"));
        return null;
    }

    private static Object praise(Store st, Req r) {
        JsonObject u = r.user();
        JsonObject c = st.need("comments", "id", r.need("commentId", "commentId"), "评论");
        JsonArray likers = c.getAsJsonArray("likers");
        JsonPrimitive uid = u.get("uid").getAsJsonPrimitive();
        if (r.i(1, "opt") == 1 && !likers.contains(uid)) {
            likers.add(uid);
            notify(st, u, c, "LIKE", Store.str(u, "nickname") + "赞了你的评论", Store.str(c, "comment"));
        } else if (r.i(1, "opt") != 1) {
            likers.remove(uid);
        }
        c.addProperty("likeNum", likers.size());
        return null;
    }

    private static void notify(Store st, JsonObject u, JsonObject c, String kind, String title, String content) {
        if (Store.num(c, "uid") == Store.num(u, "uid")) {
            return;
        }
        String[] target = Store.str(c, "target").split("/");
        boolean free = "free".equals(target[0]);
        JsonObject m = st.message(Store.num(c, "uid"), kind, title, content, free ? "FREE" : "ONE",
                Store.num(c, "id"), target[1], free ? "free_comment" : "");
        m.addProperty("cmtUname", Store.str(u, "nickname"));
        m.addProperty("cmtUicon", Store.str(u, "headimg"));
    }
}
