/*
 * Stand-in for GalleryFinal, not the library's code: no picker screen; the photos come from the folder that the
 * system property gallery.dir names (image files only): the gallery gives the first file by name, the camera the
 * newest one. The result arrives on the main thread, as after the picker screen closes; no file: a failure.
 */
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<File> files = imageFiles();
        deliver(requestCode, files.isEmpty() ? files : files.subList(0, 1), callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        File newest = null;
        for (File file : imageFiles()) {
            if (newest == null || file.lastModified() > newest.lastModified()) {
                newest = file;
            }
        }
        deliver(requestCode, newest == null ? new ArrayList<File>() : Arrays.asList(newest), callback);
    }

    private static List<File> imageFiles() {
        List<File> images = new ArrayList<>();
        File[] files = new File(System.getProperty("gallery.dir", "")).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    images.add(file);
                }
            }
        }
        return images;
    }

    private static void deliver(final int requestCode, List<File> files, final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        final List<PhotoInfo> photos = new ArrayList<>();
        for (File file : files) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(file.getAbsolutePath());
            photos.add(photo);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (photos.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有找到图片");
                } else {
                    callback.onHanlderSuccess(requestCode, photos);
                }
            }
        });
    }
}
