// Part of the API stand-in (stubs/server, see ApiServer) for the app's backend, which can't be had here.
package apiserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** UploadApiService: multipart image and avatar uploads, kept on disk and served at /files/. */
final class UploadApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on(r -> save(st, r, false), "/index/upload");
        s.on(r -> save(st, r, true), "/user/uploadimg");
    }

    private static JsonObject save(Store st, Req r, boolean avatar) {
        JsonObject u = r.user();
        if (r.files.isEmpty()) {
            throw new ApiServer.ApiError(-1, "没有文件");
        }
        String url = null;
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = st.nextId() + "-" + new File(f.getKey()).getName().replaceAll("[^\\w.-]", "_");
            try {
                Files.write(new File(st.uploadDir, name).toPath(), f.getValue());
            } catch (IOException e) {
                throw new ApiServer.ApiError(-1, "保存失败");
            }
            url = st.baseUrl + "files/" + name;
        }
        if (avatar) {
            u.addProperty("headimg", url);
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }
}
