// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** PayService: one-piece orders, pay links, confirmation, balance and point payment. */
final class PayApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> {
            // payData names the order that the pay page (paylink) shows
            JsonObject o = st.find("orders", "orderId", r.need("payData", "payData"));
            if (o == null || Store.num(o, "uid") != Store.num(r.user(), "uid") || !"unpaid".equals(Store.str(o, "status"))) {
                throw new ApiServer.ApiError(-1, "订单不存在");
            }
            return "out_trade_no=" + Store.str(o, "orderId") + "&total_fee=" + Store.str(o, "amount");
        }, "/pay/alipay");
        s.on(r -> {
            JsonObject o = order(st, r, "alipay");
            JsonObject info = new JsonObject();
            info.addProperty("orderId", Store.str(o, "orderId"));
            info.addProperty("amount", Store.str(o, "amount"));
            info.addProperty("payInfo", "out_trade_no=" + Store.str(o, "orderId") + "&total_fee=" + Store.str(o, "amount"));
            return info;
        }, "/onepiece/alipay");
        s.on(r -> Store.str(st.db, "payUrl") + "?orderId=" + Store.str(order(st, r, "link"), "orderId"), "/onepiece/paylink");
        s.on(r -> {
            JsonObject o = null;
            // info may also be the app's Base64 of Alipay's answer, which names out_trade_no
            Matcher m = Pattern.compile("out_trade_no\\W+(\\w+)").matcher(decode(r.s("info")));
            for (String v : new String[]{r.s("info"), r.s("type"), r.s("orderId"), m.find() ? m.group(1) : null}) {
                JsonObject f = st.find("orders", "orderId", v);
                o = f != null && Store.num(f, "uid") == r.uid() ? f : o;
            }
            if (o == null) {
                throw new ApiServer.ApiError(-1, "订单不存在");
            }
            if ("unpaid".equals(Store.str(o, "status"))) {
                OnePieceApi.settle(st, o);
            }
            return null;
        }, "/onepiece/confirm", "/pay/syncPayResult");
        s.on(r -> {
            String id = r.s("orderId", "id");
            List<JsonObject> l = st.list("orders", o -> Store.num(o, "uid") == r.uid() && "unpaid".equals(Store.str(o, "status"))
                    && (id == null || id.equals(Store.str(o, "orderId"))));
            if (l.isEmpty()) {
                throw new ApiServer.ApiError(-1, "订单不存在");
            }
            l.forEach(o -> o.addProperty("status", "cancelled"));
            return null;
        }, "/onepiece/cancelOrder");
        s.on(r -> {
            JsonObject u = r.user();
            JsonObject o = order(st, r, "balance");
            float amount = o.get("amount").getAsFloat();
            if (u.get("money").getAsFloat() < amount) {
                throw new ApiServer.ApiError(-1, "余额不足");
            }
            OnePieceApi.settle(st, o);
            u.addProperty("money", u.get("money").getAsFloat() - amount);
            JsonObject log = new JsonObject();
            log.addProperty("uid", Store.num(u, "uid"));
            log.addProperty("type", "out");
            log.addProperty("moneyCharge", -amount);
            log.addProperty("remark", "一元夺宝 订单" + Store.str(o, "orderId"));
            log.addProperty("createTime", Store.now());
            st.add("coinLogs", log);
            return null;
        }, "/onepiece/balancepay");
        s.on(r -> {
            JsonObject u = r.user();
            JsonObject o = order(st, r, "point");
            st.points(u, -Store.num(o, "unit") * st.db.get("pointsPerUnit").getAsInt(), "一元夺宝");
            OnePieceApi.settle(st, o);
            return null;
        }, "/onepiece/pointpay");
    }

    private static String decode(String s) {
        try {
            return new String(Base64.getDecoder().decode(s == null ? "" : s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** A new unpaid order for {one_id, unit}; fails when the period has fewer units left. */
    private static JsonObject order(Store st, Req r, String way) {
        JsonObject u = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "OP" + st.nextId());
        o.addProperty("uid", Store.num(u, "uid"));
        o.addProperty("way", way);
        o.addProperty("status", "unpaid");
        String one = r.s("one_id");
        if (one != null) {
            JsonObject p = st.need("onePieces", "id", one, "商品");
            int unit = Math.max(1, r.i(1, "unit"));
            if (unit > Store.num(p, "left_unit") || unit > Store.num(p, "buy_limit")) {
                throw new ApiServer.ApiError(-1, "剩余份数不足");
            }
            o.addProperty("oneId", one);
            o.addProperty("unit", unit);
            o.addProperty("amount", unit * p.get("unit_price").getAsFloat());
        }
        return st.add("orders", o);
    }
}
