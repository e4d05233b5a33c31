/*
 * Holds the app's working directories as a singleton. The singleton is created when the class
 * loads, using the application instance from CeltApplication. initPaths picks the image, apk and
 * download folders under an app root on external storage, or under the internal cache when storage
 * is not mounted. It puts the image cache under the disk cache directory and uses the app root
 * itself for secrets, creating each folder it is missing. The getters re-check existence and
 * recreate a folder if it was removed after startup.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nornetia.elohas.CeltApplication;

import java.io.File;

public class PathManager {
    /**
     * 用于展示保存的图片图片
     * 路径：/Elohas/image/
     */
    private File imageSavePath;
    /**
     * 图片缓存目录
     * 路径：缓存目录/image/
     */
    private File imageCachePath;

    /**
     * 下载的apk
     * 路径：/Elohas/apk/
     */
    private File apkPath;

    private File downloadPath;

    /**
     * 密钥 导出路径
     */
    private File secretSavePath;
    /**
     * 应用根目录
     */
    private static final String APP_DIR_NAME = "Elohas";

    public static final String IMAGE_DIR = "image";

    public static final String APK_DIR = "apk";

    public static final String DOWNLOAD_DIR = "download";

    private static PathManager instance = null;

    private PathManager() {
        // CeltApplication.getInstance() must already return the application when PathManager is
        // first touched. initPaths calls methods on this context through getDiskCacheDir.
        Context context = CeltApplication.getInstance();
        initPaths(context);
    }

    private static final String TAG = PathManager.class.getSimpleName();

    // 在TAG初始化之后创建单例
    static {
        // Static initializers run in textual order. Creating the instance here, after TAG, means
        // the LogUtils calls in initPaths see a non-null TAG.
        instance = new PathManager();
    }

    public static PathManager getInstance() {
        return instance;
    }

    /**
     * The results of mkdirs are ignored here; the getters below create a folder again if it is
     * missing.
     */
    public void initPaths(Context context) {
        imageSavePath = new File(getAppRootDir(context), IMAGE_DIR);

        LogUtils.info(TAG, "imageSavePath:" + imageSavePath.getAbsolutePath());
        if (!imageSavePath.exists()) {
            imageSavePath.mkdirs();
        }

        // When external storage is not mounted, both the app root and this directory fall back to
        // getCacheDir. In that case imageSavePath and imageCachePath are the same folder,
        // cache/image.
        imageCachePath = new File(getDiskCacheDir(context), IMAGE_DIR);
        LogUtils.info(TAG, "imageCachePath:" + imageCachePath.getAbsolutePath());
        if (!imageCachePath.exists()) {
            imageCachePath.mkdirs();
        }

        apkPath = new File(getAppRootDir(context), APK_DIR);
        LogUtils.info(TAG, "apkPath:" + apkPath.getAbsolutePath());
        if (!apkPath.exists()) {
            apkPath.mkdirs();
        }
        downloadPath = new File(getAppRootDir(context), DOWNLOAD_DIR);
        LogUtils.info(TAG, "downLoadPath:" + downloadPath.getAbsolutePath());
        if (!downloadPath.exists()) {
            downloadPath.mkdirs();
        }

        // The secret folder is the app root itself, not a subfolder of it.
        secretSavePath = getSecretRootDir(context);
        LogUtils.info(TAG, "secretSavePath:" + secretSavePath.getAbsolutePath());
        if (!secretSavePath.exists()) {
            secretSavePath.mkdirs();
        }
    }

    public File getImageCacheDir() {
        if (!imageCachePath.exists()) {
            imageCachePath.mkdirs();
        }
        return imageCachePath;
    }

    public File getImageSaveDir() {
        if (!imageSavePath.exists()) {
            imageSavePath.mkdirs();
        }
        return imageSavePath;
    }

    public File getApkDir() {
        if (!apkPath.exists()) {
            apkPath.mkdirs();
        }
        return apkPath;
    }


    public File getSecretSaveDir() {
        if (!secretSavePath.exists()) {
            secretSavePath.mkdirs();
        }
        return secretSavePath;
    }

    /**
     * getImageSaveDir may create the folder before the file named "avatar" is looked up. The
     * result of delete is ignored.
     */
    public void deleteAvatar() {
        File file = new File(getImageSaveDir(), "avatar");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The external cache is preferred when storage is mounted. The internal cache is used when
     * storage is not mounted or when getExternalCacheDir returns null.
     */
    public File getDiskCacheDir(Context context) {
        File cachePath = null;
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            cachePath = context.getExternalCacheDir();
        }
        if (cachePath == null) {
            cachePath = context.getCacheDir();
        }
        LogUtils.info(TAG, "getDiskCacheDir:" + cachePath.getAbsolutePath());
        return cachePath;
    }

    public File getAppRootDir(Context context) {
        File rootPath;
        // When storage is mounted the root is the external storage directory plus "Elohas";
        // otherwise it is the internal cache directory.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            File sdPath = Environment.getExternalStorageDirectory();
            rootPath = new File(sdPath, APP_DIR_NAME);
        } else {
            rootPath = context.getCacheDir();
        }
        return rootPath;
    }

    public File getSecretRootDir(Context context) {
        return getAppRootDir(context);
    }
}
