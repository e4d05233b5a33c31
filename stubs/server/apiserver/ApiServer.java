package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (api/service/*.java): JDK HttpServer + Gson on
 * 127.0.0.1, in-memory state seeded from stubs/server/seed.json (or -Dapiserver.seed). Every answer
 * is HTTP 200 {code,msg,point,data}; an unknown path gets 404 with code -1.
 */
public final class ApiServer {

    interface Route {
        Object handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        store = new Store(new File(System.getProperty("apiserver.seed", "stubs/server/seed.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        UserApi.register(this);
        AddressApi.register(this);
        CommonApi.register(this);
        CourierApi.register(this);
        ExpressApi.register(this);
        FreeGetApi.register(this);
        OnePieceApi.register(this);
        PayApi.register(this);
        UploadApi.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getBaseUrl() {
        return store.baseUrl;
    }

    /** For in-JVM tests: one more token of the user with this phone (made if new); other tokens stay valid. */
    public String newToken(String phone) {
        synchronized (store) {
            String token = "test-token-" + store.nextId();
            store.obj("tokens").addProperty(token, Store.str(store.userByPhone(phone, true), "uid"));
            return token;
        }
    }

    /** For in-JVM tests: the SMS code last sent to this mobile, as the console shows it. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** For in-JVM tests: the table (or object) of this name, as JSON. */
    public String json(String name) {
        synchronized (store) {
            return GSON.toJson(store.db.get(name));
        }
    }

    /** For in-JVM tests: adds the JSON's arrays to the tables of those names, its objects' pairs to those objects. */
    public void seed(String json) {
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : parse(json).entrySet()) {
                if (e.getValue().isJsonArray()) {
                    store.arr(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    e.getValue().getAsJsonObject().entrySet().forEach(p -> store.obj(e.getKey()).add(p.getKey(), p.getValue()));
                }
            }
        }
    }

    void on(Route route, String... paths) {
        for (String p : paths) {
            routes.put(p, route);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                File f = path.startsWith("/files/") ? new File(store.uploadDir, new File(path).getName()) : null;
                if (f == null || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Route route = routes.get(path);
            JsonObject out = new JsonObject();
            int status = 200;
            if (route == null) {
                status = 404;
                out.addProperty("code", -1);
                out.addProperty("msg", "未知接口 " + path);
            } else {
                Req r = new Req(store, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                JsonElement data;
                try {
                    synchronized (store) {
                        data = GSON.toJsonTree(route.handle(r));
                    }
                    out.addProperty("code", r.code);
                    out.addProperty("msg", r.msg);
                } catch (ApiError e) {
                    data = null;
                    out.addProperty("code", e.code);
                    out.addProperty("msg", e.getMessage());
                }
                out.addProperty("point", r.point);
                out.add("data", data);
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            bo.write(b, 0, n);
        }
        return bo.toByteArray();
    }

    /** An answer with a nonzero code; BaseActivity.checkResponse toasts msg (-1005/-1006 log out). */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in listening on " + s.getBaseUrl());
    }

    static JsonObject parse(String json) {
        JsonElement e = new JsonParser().parse(json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
