// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** UserApiService: SMS/WeChat login, profile, habit, messages, points, coins, sign-in, tickets. */
final class UserApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> {
            String mobile = r.need("mobile", "mobile", "phone");
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.codes.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return null;
        }, "/user/captcha");
        s.on(r -> {
            JsonObject u = st.userByPhone(checkCode(st, r), true);
            invited(st, u, r.s("inviter"));
            return token(st, u, false);
        }, "/user/login");
        s.on(r -> {
            JsonObject wx = wxInfo(r.p);
            String openid = Store.str(wx, "unionid", "openid");
            if (openid == null) {
                throw new ApiServer.ApiError(-1, "缺少微信信息");
            }
            JsonObject u = st.find("users", "wxOpenid", openid);
            if (u == null && r.s("mobile") != null && !r.s("mobile").isEmpty()) {
                u = st.userByPhone(checkCode(st, r), true);
                invited(st, u, r.s("inviter"));
                bindWx(u, wx, openid);
            }
            return u == null ? token(st, null, true) : token(st, u, false);
        }, "/user/wxlogin");
        s.on(r -> {
            JsonObject wx = wxInfo(r.p);
            String openid = Store.str(wx, "unionid", "openid");
            JsonObject other = st.find("users", "wxOpenid", openid);
            if (openid == null || other != null && other != r.user()) {
                throw new ApiServer.ApiError(-1, "该微信已绑定其他账号");
            }
            return bindWx(r.user(), wx, openid);
        }, "/user/wxbind");
        s.on(r -> {
            r.user().remove("wxOpenid");
            r.user().remove("wxNickName");
            return null;
        }, "/user/wxunbind");
        s.on(r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"headimg", "nickname", "gender", "birth"}) {
                String v = r.s(k);
                if (v != null && !v.isEmpty()) {
                    u.addProperty(k, v);
                }
            }
            return null;
        }, "/user/edit");
        s.on(r -> info(st, r.user()), "/user/info");
        s.on(r -> {
            JsonObject f = new JsonObject();
            f.addProperty("uid", r.uid());
            f.addProperty("content", r.need("content", "content"));
            f.addProperty("create_at", Store.now());
            st.add("feedback", f);
            r.msg = "感谢您的反馈";
            return null;
        }, "/user/feedback");
        s.on(r -> postmen(st, r), "/user/postmanmsg");
        s.on(r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : st.mine("likes", r.uid())) {
                JsonObject item = st.find("freeItems", "id", Store.str(l, "id"));
                if (item != null && "free".equals(Store.str(l, "type"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("goodsId", Store.num(item, "id"));
                    o.addProperty("goodsName", Store.str(item, "title"));
                    o.addProperty("imgurl", Store.str(item, "img_url"));
                    o.addProperty("applyNum", Store.num(item, "apply_num"));
                    o.addProperty("num", Store.num(item, "item_amount"));
                    o.addProperty("addTime", Store.str(l, "addTime"));
                    out.add(0, o);
                }
            }
            return Store.page(out, r.page(), r.size());
        }, "/user/likelist");
        s.on(r -> {
            String type = r.s("type");
            int uid = r.uid();
            List<JsonObject> l = st.list("messages", m -> Store.num(m, "uid") == uid && (type == null || type.equalsIgnoreCase(Store.str(m, "kind"))
                    || "REPLY".equalsIgnoreCase(type) && "LIKE".equals(Store.str(m, "kind"))));
            java.util.Collections.reverse(l);
            List<JsonObject> page = Store.page(l, r.page(), r.size());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : page) {
                out.add(m.deepCopy());
                m.addProperty("status", 1);
            }
            return out;
        }, "/user/msglist");
        s.on(r -> {
            Map<String, Integer> n = new HashMap<>();
            for (JsonObject m : st.mine("messages", r.uid())) {
                if (Store.num(m, "status") == 0) {
                    n.merge(Store.str(m, "kind"), 1, Integer::sum);
                }
            }
            int rates = 0;
            for (JsonObject e : st.mine("express", r.uid())) {
                rates += Store.num(e, "status") == 1 && !e.has("rated") ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("pkg", String.valueOf(n.getOrDefault("PKG", 0)));
            o.addProperty("reply", n.getOrDefault("REPLY", 0) + n.getOrDefault("LIKE", 0));
            o.addProperty("sys", n.getOrDefault("SYS", 0));
            o.addProperty("rateNum", rates);
            return o;
        }, "/user/unread");
        s.on(r -> {
            String type = r.s("type");
            int uid = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.mine("freeApplies", uid)) {
                if ("won".equals(type) && Store.num(a, "status") != 1) {
                    continue;
                }
                JsonObject item = st.find("freeItems", "id", Store.str(a, "freeId"));
                JsonObject o = a.deepCopy();
                o.addProperty("id", Store.num(item, "id"));
                o.addProperty("goodsName", Store.str(item, "title"));
                o.addProperty("imgUrl", Store.str(item, "img_url"));
                o.addProperty("applyNum", Store.num(item, "apply_num"));
                o.addProperty("detailUrl", Store.str(item, "detail_url"));
                o.addProperty("commentCount", Store.num(item, "comment_count"));
                o.addProperty("statusDesc", Store.num(a, "status") == 1 ? "已中奖" : "申请中");
                out.add(0, o);
            }
            return Store.page(out, r.page(), r.size());
        }, "/user/ifree");
        s.on(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("total_point", Store.num(r.user(), "points"));
            o.add("list", logs(st, r, "pointLogs"));
            return o;
        }, "/user/points");
        s.on(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("totalMoney", r.user().get("money").getAsFloat());
            o.addProperty("usableMoney", r.user().get("money").getAsFloat());
            o.add("log_list", logs(st, r, "coinLogs"));
            return o;
        }, "/user/balancelog");
        s.on(r -> Store.page(st.mine("tickets", r.uid()), r.page(), r.size()), "/user/tickets");
        s.on(r -> st.obj("habitTimes"), "/user/habit");
        s.on(r -> {
            JsonObject setting = setting(r.user());
            JsonObject habit = new JsonObject();
            habit.addProperty("toEstation", "true".equals(r.s("toEstation")));
            JsonElement dt = r.p.get("deliveryTime");
            habit.add("deliveryTime", dt == null ? new JsonObject() : dt);
            setting.add("pickhabit", habit);
            return null;
        }, "/user/savehabit");
        s.on(r -> {
            JsonObject u = r.user();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (st.find("signins", "key", Store.str(u, "uid") + "/" + today) != null) {
                throw new ApiServer.ApiError(-219001, "今天已经签到过了");
            }
            JsonObject day = new JsonObject();
            day.addProperty("uid", Store.num(u, "uid"));
            day.addProperty("key", Store.str(u, "uid") + "/" + today);
            day.addProperty("date", today);
            st.add("signins", day);
            r.point = st.points(u, st.db.get("signInPoint").getAsInt(), "每日签到");
            JsonObject o = signDays(st, u);
            o.addProperty("point", r.point);
            return o;
        }, "/user/signin");
        s.on(r -> signDays(st, r.user()), "/user/signinlist");
        s.on(r -> "web-" + Store.str(r.user(), "uid") + "-" + r.token(), "/user/webtoken");
        s.on(r -> {
            JsonObject u = r.user();
            u.addProperty("registerid", r.s("registerid"));
            u.addProperty("channel", r.s("channel"));
            return null;
        }, "/user/pushbind");
    }

    private static String checkCode(Store st, Req r) {
        String mobile = r.need("mobile", "mobile", "phone");
        String code = r.s("code", "captcha");
        if (code == null || !code.equals(st.codes.get(mobile))) {
            throw new ApiServer.ApiError(-1, "验证码错误");
        }
        st.codes.remove(mobile);
        return mobile;
    }

    private static void invited(Store st, JsonObject u, String inviter) {
        JsonObject by = inviter == null || inviter.isEmpty() ? null : st.userByPhone(inviter, false);
        if (by != null && by != u && !u.has("inviter")) {
            u.addProperty("inviter", inviter);
            st.points(by, st.db.get("invitePoint").getAsInt(), "邀请好友");
        }
    }

    private static JsonObject token(Store st, JsonObject u, boolean needBind) {
        JsonObject o = new JsonObject();
        o.addProperty("token", u == null ? "" : st.login(u));
        o.addProperty("jpush_alias", Store.str(u, "jpush_alias"));
        o.addProperty("need_bind", needBind);
        return o;
    }

    private static JsonObject wxInfo(JsonObject p) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (e.getValue().isJsonObject()) {
                return e.getValue().getAsJsonObject();
            }
        }
        return p;
    }

    private static String bindWx(JsonObject u, JsonObject wx, String openid) {
        u.addProperty("wxOpenid", openid);
        u.addProperty("wxNickName", Store.str(wx, "nickname"));
        if (!u.has("headimg")) {
            u.addProperty("headimg", Store.str(wx, "icon", "headimgurl"));
        }
        return Store.str(wx, "nickname");
    }

    static JsonObject setting(JsonObject u) {
        if (!u.has("setting")) {
            JsonObject set = new JsonObject();
            set.addProperty("isrecv_pkg", true);
            set.addProperty("isrecv_free", true);
            u.add("setting", set);
        }
        return u.getAsJsonObject("setting");
    }

    private static JsonObject info(Store st, JsonObject u) {
        JsonObject uinfo = new JsonObject();
        for (String k : new String[]{"nickname", "phone", "headimg", "gender", "birth", "jpush_alias", "markloc"}) {
            uinfo.addProperty(k, Store.str(u, k));
        }
        JsonObject addr = new JsonObject();
        addr.addProperty("limit_num", st.db.get("addressLimit").getAsInt());
        addr.add("list", ApiServer.GSON.toJsonTree(st.mine("addresses", Store.num(u, "uid"))));
        JsonObject o = new JsonObject();
        o.add("uinfo", uinfo);
        o.add("addressinfo", addr);
        o.add("setting", setting(u));
        o.addProperty("wxNickName", Store.str(u, "wxNickName"));
        return o;
    }

    private static List<JsonObject> postmen(Store st, Req r) {
        Map<String, JsonObject> byPostman = new LinkedHashMap<>();
        for (JsonObject e : st.mine("express", r.uid())) {
            JsonObject c = st.find("couriers", "postmanUid", Store.str(e, "postmanId"));
            if (c == null) {
                continue;
            }
            JsonObject o = byPostman.computeIfAbsent(Store.str(c, "postmanUid"), k -> c.deepCopy());
            o.addProperty("msg", "您的快递已存入" + Store.str(e, "stationName"));
            o.addProperty("create_at", Store.str(e, "storedDate"));
            o.addProperty("unRead", Store.num(o, "unRead") + (Store.num(e, "status") == 0 ? 1 : 0));
        }
        return Store.page(new ArrayList<>(byPostman.values()), r.page(), r.size());
    }

    /** The user's rows of this log of the type asked (all if none), newest first, one page. */
    private static JsonElement logs(Store st, Req r, String log) {
        int uid = r.uid();
        String type = r.s("type");
        List<JsonObject> l = st.list(log, o -> Store.num(o, "uid") == uid
                && (type == null || type.isEmpty() || type.equalsIgnoreCase(Store.str(o, "type"))));
        java.util.Collections.reverse(l);
        return ApiServer.GSON.toJsonTree(Store.page(l, r.page(), r.size()));
    }

    private static JsonObject signDays(Store st, JsonObject u) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        List<JsonObject> all = st.mine("signins", Store.num(u, "uid"));
        JsonArray days = new JsonArray();
        for (JsonObject d : all) {
            if (Store.str(d, "date").startsWith(month)) {
                days.add(Store.str(d, "date").substring(8));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("currentMonthDays", days.size());
        o.addProperty("totalDays", all.size());
        o.add("currentMonthDayList", days);
        return o;
    }
}
