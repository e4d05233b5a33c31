/*
 * Generates QR codes with ZXing at error correction level H, in two ways. saveQRCodeFile renders
 * the matrix to black and white pixels, optionally draws a logo over the centre with overlayLogo,
 * and writes a JPEG file. createQRCode trims the matrix with addQuietZone, paints a rescaled icon
 * directly into the centre pixels, and returns the bitmap. High error correction is what lets the
 * code still scan with its centre covered.
 */
package com.nornetia.elohas.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtils {

    /**
     * Used only by createQRCode: the logo's half size is 0.2 of the code's half size, so the logo
     * spans about a fifth of the width. overlayLogo uses its own 1/5 factor instead.
     */
    private static float LOGO_SCALE = 0.2f;

    private static BarcodeFormat FORMAT = BarcodeFormat.QR_CODE;


    /**
     * Returns false for a null or empty uid, on an encode or I/O error (including a path that
     * cannot be opened), or when compress reports failure. It returns true only after the JPEG has
     * been written.
     */
    public static boolean saveQRCodeFile(String uid, int width, int height, Bitmap logoBmp, String mBitmapCachePath) {
        if (uid == null || "".equals(uid)) {
            return false;
        }
        boolean ret = false;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(uid, FORMAT, width, height, hints);
            // Pixels are stored row by row at index y*width + x, so with width 200 the pixel at
            // (3, 2) is index 403.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法,一个个生成二维码的图片,
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式,使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBmp != null) {
                bitmap = overlayLogo(bitmap, logoBmp);
            }
            if (bitmap != null) {
                // The stream is closed in finally even if compress throws. Quality 100 is the
                // highest JPEG setting.
                FileOutputStream out = new FileOutputStream(mBitmapCachePath);
                boolean compressed = false;
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                if (compressed) {
                    ret = true;
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap src, Bitmap logo) {
        // Returns null for a null or zero-size source, or when drawing fails. Returns the source
        // unchanged for a null or zero-size logo.
        Bitmap bitmap = null;
        if (null == src) {
            return bitmap;
        }
        if (null == logo) {
            return src;
        }
        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return bitmap;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // logo宽度为二维码整体宽度的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2.0f, srcHeight / 2.0f);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2.0f, (srcHeight - logoHeight) / 2.0f, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成二维码
     * <p>
     * 要转换的地址或字符串,可以是中文
     *
     * @param icon   logo
     * @param width  宽度
     * @param height 高度
     * @return bitmap
     */

    public static Bitmap createQRCode(String url,
                                      Bitmap icon,
                                      int width,
                                      int height)
            throws WriterException {

        //根据字符串生成二维码点阵图
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable hst = new Hashtable();
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//H最高 可以支持30%的损毁
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");    //字符集
        hst.put(EncodeHintType.MARGIN, 1); //二维码留边

        //生成二维码点阵图


        BitMatrix matrix = addQuietZone(writer.encode(url, FORMAT, width, height, hst), 1);
        // From here on, width and height describe the trimmed matrix, not the arguments.
        width = matrix.getWidth();// 宽
        height = matrix.getHeight();// 高
        // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
        int[] pixels = new int[width * height];

        // 二维码中心点
        int iHalfWidth = width / 2;
        int iHalfHeight = height / 2;

        if (icon != null) {
            // Logo的半宽和半高
            int logoHalfWidth = (int) (iHalfWidth * LOGO_SCALE);
            int logoHalfHeight = (int) (iHalfHeight * LOGO_SCALE);

            icon = scaleBitmap(icon, logoHalfWidth, logoHalfHeight);

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The strict comparisons keep the icon offset between 1 and 2*logoHalf - 1, so
                    // getPixel stays inside the rescaled icon.
                    if (x > iHalfWidth - logoHalfWidth && x < iHalfWidth + logoHalfWidth
                            && y > iHalfHeight - logoHalfHeight && y < iHalfHeight + logoHalfHeight) {
                        pixels[y * width + x] = icon.getPixel(x - iHalfWidth + logoHalfWidth, y - iHalfHeight + logoHalfHeight);
                        continue;
                    }

                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        // With an icon, empty modules are transparent white. The branch without an
                        // icon uses opaque white instead.
                        pixels[y * width + x] = 0x00ffffff;
                    }
                }
            }
        } else {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
        }

        // 生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The factors map the bitmap to exactly twice the half sizes; for example, 100 pixels wide
     * with halfWidth 28 gives 0.56. Width and height scale independently, so a non-square icon is
     * stretched to fit.
     */
    private static Bitmap scaleBitmap(Bitmap origin, int halfWidth, int halfHeight) {
        Matrix matrix = new Matrix();
        matrix.setScale(halfWidth * 2f / origin.getWidth(), halfHeight * 2f / origin.getHeight());
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
    }

    /**
     * getEnclosingRectangle gives left, top, width and height of the set bits. Each set bit is
     * copied shifted so that the content starts quietZone pixels in, leaving an empty border of
     * that width on every side.
     */
    private static BitMatrix addQuietZone(BitMatrix matrix, int quietZone) {
        int padding = quietZone * 2;
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + padding;
        int resHeight = rec[3] + padding;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);

        resMatrix.clear();
        for (int i = quietZone; i < resWidth - quietZone; i++) {
            for (int j = quietZone; j < resHeight - quietZone; j++) {
                if (matrix.get(i - quietZone + rec[0], j - quietZone + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;

    }
}
