/*
 * Runs the scan loop on the main thread. The constructor asks the camera for one frame, each frame
 * message is decoded, and a failed decode asks for the next frame. A successful result goes to the
 * activity and ends the loop until a restart_preview message asks for a frame again. quit stops
 * the loop by clearing the running flag and the pending messages.
 */
package com.nornetia.elohas.qrcode.handler;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.CaptureActivity;
import com.nornetia.elohas.qrcode.camera.CameraManager;

/**
 * 循环取预览帧并在裁剪区域内解码，解出后交给 CaptureActivity.handleResult；
 * R.id.restart_preview 重新开始
 */
public class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE = 1;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared by quit, so frames that arrive afterwards are dropped.
     */
    private boolean running = true;

    /**
     * @param decodeMode 解码格式掩码，MultiFormatReader 默认识别全部格式
     */
    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.restart_preview) {
            requestFrame();
        } else if (message.what == MSG_DECODE) {
            Result result = decode((byte[]) message.obj);
            if (result != null) {
                activity.handleResult(result, null);
            } else {
                requestFrame();
            }
        }
    }

    public void quit() {
        running = false;
        removeCallbacksAndMessages(null);
    }

    private void requestFrame() {
        cameraManager.requestPreviewFrame(this, MSG_DECODE);
    }

    private Result decode(byte[] data) {
        Point size = cameraManager.getCameraResolution();
        // The first width times height bytes are the luminance plane, so shorter buffers are
        // skipped as a failed decode.
        if (data == null || size == null || data.length < size.x * size.y) {
            return null;
        }
        // 预览横向，界面竖向：数据旋转 90 度后与裁剪区域对齐
        int width = size.y;
        int height = size.x;
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                // This is a clockwise rotation: source pixel (x, y) lands in row x, column
                // width-1-y. With a 640x480 preview, pixel (0,0) goes to index 479, the end of the
                // first row.
                rotated[x * width + width - y - 1] = data[x + y * size.x];
            }
        }
        Rect rect = activity.getCropRect();
        // A crop that is empty or lies outside the rotated frame falls back to the whole frame.
        if (rect == null || rect.left < 0 || rect.top < 0 || rect.right > width || rect.bottom > height
                || rect.isEmpty()) {
            rect = new Rect(0, 0, width, height);
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, width, height,
                rect.left, rect.top, rect.width(), rect.height(), false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state after every attempt, whether it succeeded or failed.
            reader.reset();
        }
    }
}
