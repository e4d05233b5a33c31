// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: the BaseRequest envelope ({accessToken|token, sign, param}) or a multipart form.
 * param may be an object or a JSON string; the token is read from the envelope or from param.token.
 */
final class Req {

    final Store store;
    JsonObject body = new JsonObject();
    JsonObject p = new JsonObject();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    int code = 0;
    String msg = "";
    int point = 0;

    Req(Store store, String type, byte[] raw) {
        this.store = store;
        if (type != null && type.startsWith("multipart/")) {
            multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (raw.length > 0) {
            body = ApiServer.parse(new String(raw, StandardCharsets.UTF_8));
        }
        JsonElement param = body.get("param");
        if (param != null && param.isJsonObject()) {
            p = param.getAsJsonObject();
        } else if (param != null && param.isJsonPrimitive() && param.getAsString().trim().startsWith("{")) {
            p = ApiServer.parse(param.getAsString());
        }
    }

    private void multipart(byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (head < 0 || !m.find() || m.start() > head) {
                continue;
            }
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) {
                files.put(m.group(3), bytes);
            } else {
                // Retrofit's Gson converter writes a String part as a JSON string literal.
                String v = new String(bytes, StandardCharsets.UTF_8);
                body.addProperty(m.group(1), v.startsWith("\"") ? new JsonParser().parse(v).getAsString() : v);
            }
        }
    }

    String token() {
        String t = Store.str(body, "accessToken", "token");
        return t == null || t.isEmpty() ? Store.str(p, "token", "accessToken") : t;
    }

    /** The signed-in user, else -1006 (no/unknown token) or -1005 (token expired). */
    JsonObject user() {
        String t = token();
        if (t == null || t.isEmpty()) {
            throw new ApiServer.ApiError(-1006, "请先登录");
        }
        JsonObject u = store.userByToken(t);
        if (u == null) {
            throw new ApiServer.ApiError(store.isExpired(t) ? -1005 : -1006, "登录已过期，请重新登录");
        }
        return u;
    }

    JsonObject optUser() {
        String t = token();
        return t == null ? null : store.userByToken(t);
    }

    int uid() {
        return user().get("uid").getAsInt();
    }

    String s(String... keys) {
        return Store.str(p, keys);
    }

    String need(String what, String... keys) {
        String v = s(keys);
        if (v == null || v.isEmpty()) {
            throw new ApiServer.ApiError(-1, "缺少参数 " + what);
        }
        return v;
    }

    int i(int def, String... keys) {
        String v = s(keys);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int page() {
        return Math.max(1, i(1, "page", "pageNo", "pageIndex"));
    }

    int size() {
        return Math.max(1, i(10, "pageSize", "size"));
    }
}
