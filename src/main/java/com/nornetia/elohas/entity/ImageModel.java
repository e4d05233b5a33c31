/*
 * Shrinks images with the toolsfinal BitmapUtils helper and either writes the result to a file or
 * returns it as a Base64 string. Each method recycles its working bitmap once it is saved or
 * encoded, so that bitmap must not be touched afterwards.
 */
package com.nornetia.elohas.entity;

import android.graphics.Bitmap;

import cn.finalteam.toolsfinal.BitmapUtils;
import cn.finalteam.toolsfinal.coder.Base64Coder;

import com.nornetia.elohas.utils.LogUtils;

import java.io.File;

public class ImageModel {

    /**
     * Decodes the source, then rotates it only when getDegress reports a positive angle for the
     * path. It then saves the result to newFile; no byte limit is passed on this path.
     */
    public void compressImageTo1M(File originFile, File newFile){
        int angle = BitmapUtils.getDegress(originFile.getAbsolutePath());
        Bitmap bitmap = BitmapUtils.compressBitmap(originFile.getAbsolutePath());
        if(angle > 0){
            bitmap = BitmapUtils.rotateBitmap(bitmap, angle, true);
        }
        BitmapUtils.saveBitmap(bitmap, newFile);
        bitmap.recycle();
    }

    public void compressBitmapTo1M(Bitmap bitmap, File file) {
        // 1024 * 1024 * 1 = 1,048,576 bytes, the ceiling handed to compressBitmap.
        final long fileSize = 1024*1024* 1;    //尺寸限制至1M
        Bitmap zoomImage = BitmapUtils.compressBitmap(bitmap, true, fileSize);
        BitmapUtils.saveBitmap(zoomImage, file);
        zoomImage.recycle();
    }

    public String compressImageToBase64(String path) {
        // 1024 * 100 = 102,400 bytes, passed along with 800 by 800 bounds. Base64 output is about
        // 4/3 of the byte length, so 102,400 bytes would give roughly 136,536 characters.
        final long fileSize = 1024*100;    //尺寸限制至100K
        Bitmap bitmap = BitmapUtils.compressBitmap(path, true, fileSize, 800, 800);
        LogUtils.debug("image:", "image bitmap byte count:" + bitmap.getByteCount());
        byte[] imageBytes = BitmapUtils.bitmapToByte(bitmap);
        LogUtils.debug("image:", "image bitmap base64 count:" + imageBytes.length);
        String base64Code = Base64Coder.encodeToString(imageBytes, 0);
        LogUtils.debug("image:", "image bitmap base64 count:" + base64Code.length());
        bitmap.recycle();
        return base64Code;
    }
}
