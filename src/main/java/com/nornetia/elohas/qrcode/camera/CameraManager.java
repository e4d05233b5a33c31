/*
 * Drives the default camera for portrait scanning. openDriver opens the camera, attaches the
 * preview surface, rotates the display 90 degrees, records the preview size and starts the
 * preview. requestPreviewFrame then delivers single frames to a handler, setTorch switches the
 * flash, and closeDriver stops and releases the camera. The camera field is the shared state, and
 * each synchronized method that uses it does nothing once it is null.
 */
package com.nornetia.elohas.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 后置摄像头的打开、预览、闪光灯，以及单帧预览数据的获取（竖屏，预览旋转 90 度）
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private Camera camera;
    /**
     * Preview width and height in pixels, in the camera's landscape orientation; the decoder uses
     * it to read frame bytes.
     */
    private Point cameraResolution;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        camera = theCamera;
        // The preview surface must be attached before startPreview.
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        camera.startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /**
     * 取一帧预览，以 what 发给 handler，obj 为 YUV 数据
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null) {
            // The callback is one-shot, so each request yields at most one frame and callers must
            // ask again for the next one.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, data).sendToTarget();
                }
            });
        }
    }
}
