// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * In-memory state: the seed's arrays of JSON objects (users, addresses, packages, messages...),
 * each shaped as the app's beans read them; rows owned by a user carry "uid". Extra keys are ignored
 * by the app's Gson.
 */
final class Store {

    final JsonObject db;
    final Map<String, String> codes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    final File uploadDir;
    String baseUrl;
    private int nextId = 10000;

    Store(File seed) throws IOException {
        db = ApiServer.parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        uploadDir = Files.createTempDirectory("apiserver-uploads").toFile();
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o == null ? null : o.get(k);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    static int num(JsonObject o, String key) {
        String v = str(o, key);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    JsonArray arr(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    List<JsonObject> list(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    List<JsonObject> mine(String name, int uid) {
        return list(name, o -> num(o, "uid") == uid);
    }

    JsonObject find(String name, String key, String value) {
        List<JsonObject> l = list(name, o -> value != null && value.equals(str(o, key)));
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject need(String name, String key, String value, String what) {
        JsonObject o = find(name, key, value);
        if (o == null) {
            throw new ApiServer.ApiError(-1, what + "不存在");
        }
        return o;
    }

    void remove(String name, JsonObject row) {
        arr(name).remove(row);
    }

    JsonObject add(String name, JsonObject row) {
        arr(name).add(row);
        return row;
    }

    int nextId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    JsonObject userByToken(String token) {
        String uid = str(obj("tokens"), token);
        return uid == null ? null : find("users", "uid", uid);
    }

    boolean isExpired(String token) {
        for (JsonElement e : arr("expiredTokens")) {
            if (e.getAsString().equals(token)) {
                return true;
            }
        }
        return false;
    }

    /** Issues a new token for the user; the user's earlier tokens expire (-1005 from then on). */
    String login(JsonObject user) {
        String uid = str(user, "uid");
        for (String t : new ArrayList<>(obj("tokens").keySet())) {
            if (uid.equals(str(obj("tokens"), t))) {
                obj("tokens").remove(t);
                arr("expiredTokens").add(t);
            }
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        obj("tokens").addProperty(token, uid);
        return token;
    }

    JsonObject userByPhone(String phone, boolean create) {
        JsonObject u = find("users", "phone", phone);
        if (u == null && create) {
            u = new JsonObject();
            u.addProperty("uid", nextId());
            u.addProperty("phone", phone);
            u.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.addProperty("jpush_alias", "alias" + str(u, "uid"));
            u.addProperty("points", 0);
            u.addProperty("money", 0);
            add("users", u);
        }
        return u;
    }

    /**
     * A message for the user's message center, listed under kind SYS, PKG, LIKE or REPLY (type_desc);
     * rtype FREE/ONE with about_id = the item and rid = the comment for LIKE/REPLY; action as
     * MessageParseUtils dispatches it.
     */
    JsonObject message(int uid, String kind, String title, String content, String rtype, int rid, String aboutId, String action) {
        JsonObject m = new JsonObject();
        m.addProperty("msg_id", String.valueOf(nextId()));
        m.addProperty("uid", uid);
        m.addProperty("kind", kind);
        m.addProperty("type_desc", kind);
        m.addProperty("rtype", rtype);
        m.addProperty("rid", rid);
        m.addProperty("about_id", aboutId);
        m.addProperty("action", action);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("status", 0);
        m.addProperty("create_at", now());
        arr("messages").add(m);
        return m;
    }

    /** Adds (or with a negative n takes) points and logs them; answers the points awarded. */
    int points(JsonObject user, int n, String action) {
        if (num(user, "points") + n < 0) {
            throw new ApiServer.ApiError(-1, "积分不足");
        }
        user.addProperty("points", num(user, "points") + n);
        JsonObject log = new JsonObject();
        log.addProperty("uid", num(user, "uid"));
        log.addProperty("action", action);
        log.addProperty("point", Math.abs(n));
        log.addProperty("type", n >= 0 ? "GET" : "USE");
        log.addProperty("createTime", now());
        arr("pointLogs").add(log);
        return Math.max(n, 0);
    }
}
