/*
 * Static helpers that turn views into bitmaps, decode image files at a reduced size, reshape or
 * recompress bitmaps, and write them to the gallery or to external storage. File decoding goes
 * through decodeSampledBitmap: it reads the bounds first, picks a power-of-two sample size with
 * calculateInSampleSize, and falls back to decodeThumbnail when no bitmap was produced.
 * compressAndSaveImage chains that decode, a falling JPEG quality loop and saveBitmapToFile, which
 * recycles the bitmap it is handed. The only shared fields are constants.
 */
package com.nornetia.elohas.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nornetia.elohas.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
    /**
     * Target box for decodeThumbnail: the sample size counts how many 200-pixel steps fit each
     * side, and extractThumbnail crops to exactly 200 by 200.
     */
    private static final int thumbWidth = 200;
    private static final int thumbHeight = 200;
    /**
     * Resolved once, at class initialisation, from the external storage root.
     */
    private static final String tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BitmapTemp/";

    /**
     * 截取view
     *
     * @param view
     * @return
     */
    public static Bitmap captureView(View view) {
        // Uses the current laid-out size, so a view that has not been laid out yet has width or
        // height 0, which Bitmap.createBitmap rejects with an exception.
        return drawViewToBitmap(view, view.getWidth(), view.getHeight());
    }

    public static Bitmap captureMeasuredView(View view) {
        // Width is fixed at the current width, while the measured height is capped at the current
        // height, so the capture can come out shorter than the view on screen but not taller.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(view.getWidth(),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(),
                        View.MeasureSpec.AT_MOST));
        return drawViewToBitmap(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap drawViewToBitmap(View view, int width, int height) {
        // Always ARGB_8888 at the given size; the white fill first means transparent parts of the
        // view come out white rather than clear.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 截取rootView
     *
     * @param view
     * @return
     */
    public static Bitmap captureRootView(View view) {
        // Captures the whole hierarchy the view is attached to, not just the view itself.
        return captureDrawingCache(view.getRootView());
    }

    /**
     * 截取DrawingCache(要注意View此时应该已经显示出来)
     */
    public static Bitmap captureDrawingCache(View view) {
        // Focus and pressed state are cleared first so that highlight states are not baked into
        // the capture.
        view.clearFocus();
        view.setPressed(false);
        Bitmap bitmap = null;
        try {
            // Lays the view out again at its current size with its origin at 0,0 before the cache
            // is built.
            view.layout(0, 0, view.getWidth(), view.getHeight());
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // Copies the cache so the result stays valid after the cache is rebuilt; a null cache
            // or any exception leaves the result null.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Resolves a content Uri to the file path in the MediaStore DATA column; a null Uri gives
     * null, and a resolver that returns no cursor raises IllegalArgumentException.
     */
    private static String getRealPathFromUri(Context context, Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(contentUri, null, null, null, null);
                if (cursor == null) {
                    throw new IllegalArgumentException(
                            "Query on " + contentUri + " returns null result.");
                }
                // Only a result with exactly one row is accepted; zero or several rows leave the
                // result null.
                if ((cursor.getCount() != 1) || (!cursor.moveToFirst())) {
                } else {
                    result = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                // The cursor is closed even when the query or the column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 保存到系统相册 图片
     *
     * @param context
     * @param bitmap
     * @return
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // insertImage stores the bitmap with an empty title and description and returns its
        // content Uri as a string, or null on failure.
        String url = MediaStore.Images.Media.insertImage(
                context.getContentResolver(), bitmap, "", "");
        boolean hasSuccess = false;
        if (null != url) {
            // The Uri is turned into a file path so that a second row for the same file can be
            // inserted with an explicit date, MIME type and orientation.
            String realFilePath = getRealPathFromUri(context, Uri.parse(url));
            if (null != realFilePath) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues(4);
                values.put(MediaStore.Images.Media.DATE_TAKEN,
                        System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                values.put(MediaStore.Images.ImageColumns.DATA, realFilePath);
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // hasSuccess becomes true once the path resolves, whatever insert returns.
                hasSuccess = true;
            }

        }
        return hasSuccess;
    }

    /**
     * Returns Options that carry only the decoded dimensions; no pixel memory is allocated because
     * inJustDecodeBounds is set.
     */
    public static Options getBoundsOptions(Resources res, int resId) {
        // First decode with inJustDecodeBounds=true to check dimensions
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return options;
    }

    public static void scaleImageViewHeight(Context context, ImageView image, int resId,
                                            int desHeight) {
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        Options options = BitmapUtil.getBoundsOptions(context.getResources(), resId);
        // Keeps the resource's aspect ratio at the requested height: a 400x200 resource with
        // desHeight 100 gives 400*100/200 = 200. Multiplying before dividing means the integer
        // truncation happens only once.
        int scaleWidth = options.outWidth * desHeight / options.outHeight;
        lp.width = scaleWidth;
        lp.height = desHeight;
        image.setLayoutParams(lp);
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 根据路径得到Bitmap
     *
     * @param pathName
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(String pathName,
                                             int reqWidth, int reqHeight) {
        Bitmap result = null;
        // A missing file skips the decode and goes straight to the thumbnail fallback below.
        if (FileUtils.isFileExists(pathName)) {
            // First decode with inJustDecodeBounds=true to check dimensions
            Options options = new Options();
            options.inJustDecodeBounds = true;
            // The bounds-only pass fills in outWidth and outHeight for calculateInSampleSize
            // without allocating pixels.
            BitmapFactory.decodeFile(pathName, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // The pixel pass uses RGB_565, which takes 2 bytes per pixel and has no alpha channel,
            // to lower the memory cost.
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            try {
                // On OutOfMemoryError the decode is tried at most twice more after asking for
                // garbage collection; if all three attempts fail, the result stays null.
                result = BitmapFactory.decodeFile(pathName, options);
            } catch (OutOfMemoryError outOfMemoryError) {
                System.gc();
                try {
                    result = BitmapFactory.decodeFile(pathName, options);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    try {
                        result = BitmapFactory.decodeFile(pathName, options);
                    } catch (OutOfMemoryError error) {
                        System.gc();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This covers a missing file, a decode that returned null and exhausted retries;
        // decodeThumbnail does not return null, so neither does this method.
        if (result == null) { // 获取失败 返回缩略图
            result = decodeThumbnail(pathName);
        }
        return result;
    }

    public static Bitmap decodeThumbnail(String pathName) {
        // First decode with inJustDecodeBounds=true to check dimensions
        Options ops = new Options();
        ops.inJustDecodeBounds = true;
        Bitmap b = BitmapFactory.decodeFile(pathName, ops);
        ops.inJustDecodeBounds = false;
        float singleSampleSize = 0;
        // w and h count the whole 200-pixel boxes along each side. When they differ the larger
        // wins (1000x600 gives w=5, h=3, so 5); equal counts, including 0 and 0 for small images,
        // fall through to 4.
        int w = ops.outWidth / thumbWidth;
        int h = ops.outHeight / thumbHeight;
        singleSampleSize = w < h && h >= 1 ? h : 4;
        singleSampleSize = h < w && w >= 1 ? w : singleSampleSize;
        // Capping at 3 limits the subsampling, and extractThumbnail does the final scaling:
        // 300x500 gives 2, while 1000x600, 400x400 and 100x100 all give 3.
        int sampleSize = singleSampleSize > 0 ? (singleSampleSize > 3 ? 3 : (int) (singleSampleSize)) : 1;
        ops.inSampleSize = sampleSize;
        // ARGB_4444 halves the memory of ARGB_8888 at the cost of colour depth.
        ops.inPreferredConfig = Bitmap.Config.ARGB_4444;
        ops.inPurgeable = true;
        ops.inInputShareable = true;
        try {
            b = BitmapFactory.decodeFile(pathName, ops);
            // extractThumbnail scales the image to cover 200x200 and crops it from the centre;
            // OPTIONS_RECYCLE_INPUT frees the intermediate decoded bitmap.
            b = ThumbnailUtils.extractThumbnail(b, thumbWidth, thumbHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
        }
        // Any failure ends in a 10x10 ALPHA_8 bitmap, so callers always get a non-null result.
        if (b == null) { // 获取失败 返回无色图片
            b = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
        }
        return b;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap, int outWidth, int outHeight) {
        // Draws the largest centred circle of the source into a new transparent outWidth by
        // outHeight bitmap; a null source gives null.
        if (bitmap == null)
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap cir = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cir);
        Paint paint = new Paint();
        // The shader samples the source in its own pixel coordinates, and CLAMP repeats edge
        // colours if the circle reaches past the source bounds.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, width, height);
        RectF second = new RectF(0, 0, outWidth, outHeight);
        Matrix matrix = new Matrix();
        // CENTER scales uniformly and centres the source within the output. For example, a 400x200
        // source in a 100x100 output scales by min(0.25, 0.5) = 0.25 and shifts down by 25, so the
        // circle of radius 100 at (200,100) lands with radius 25 at (50,50).
        matrix.setRectToRect(rectF, second, Matrix.ScaleToFit.CENTER);
        canvas.setMatrix(matrix);
        canvas.drawCircle(width / 2.0f, height / 2.0f, Math.min(width, height) / 2.0f, paint);
        return cir;
    }

    /**
     * 计算缩放比率(2的幂)
     * 宽高的一半除以比率后仍都大于目标宽高时 比率翻倍
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images that already fit keep 1. Otherwise the factor doubles while both halves divided
        // by it still exceed the target. For 4000x3000 and a 1000x1000 target the halves are
        // 2000x1500, factor 1 passes and factor 2 fails on 1000 > 1000, so the result is 2.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 将bitmap根据最大允许容量 压缩 返回新的 bitmap
     *
     * @param bitmap
     * @param maxLength 最大容量(KB)
     * @return
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxLength) {
        Bitmap result = null;
        int quality = 100;
        // Stays null if bitmap is null or if encoding or decoding throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The first encode at quality 100 only measures the size; maxLength is in kilobytes
            // and compared after integer division by 1024.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            int size = out.toByteArray().length;
            // Each pass encodes at the current quality and then lowers it by 10, so quality 100 is
            // encoded twice and the sequence runs 100, 90 down to 0. If even quality 0 is over the
            // limit, that last output is kept.
            while ((size / 1024) > maxLength) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                size = out.toByteArray().length;
                quality -= 10;
                if (quality < 0)
                    break;
            }
            // The JPEG bytes are decoded back, so the returned bitmap carries the compression
            // loss, but its size in memory depends on its dimensions and not on maxLength.
            result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 质量压缩
    // 指定尺寸进行压缩
    public static String compressAndSaveImage(String filename, int destWidth, int destHeight, int maxLength) {
        String toPath = null;
        // Output goes into a tmpPic folder under external storage; saveBitmapToFile always names
        // the file tmp.jpg, so each call replaces the previous file.
        String photoPath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "tmpPic";
        // Decodes at a power-of-two reduction toward destWidth x destHeight, or falls back to a
        // 200x200 thumbnail, so result is not null here.
        Bitmap result = BitmapUtil.decodeSampledBitmap(filename, destWidth, destHeight);
        int quality = 100;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            int size = out.toByteArray().length;
            // The same falling-quality loop as compressToSize, with maxLength in kilobytes.
            while ((size / 1024) > maxLength) {
                out.reset();
                result.compress(Bitmap.CompressFormat.JPEG, quality, out);
                size = out.toByteArray().length;
                quality -= 10;
                if (quality < 0)
                    break;
            }
            result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
            toPath = BitmapUtil.saveBitmapToFile(result, photoPath, "jpg");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            result.recycle();
        }
        // The saved file path, or null if any step threw.
        return toPath;
    }

    //保存图片
    public static String saveBitmapToFile(Bitmap bitmap, String photoPath, String type) throws Exception {
        // Encodes at quality 100, as PNG only when type is exactly "png" and as JPEG otherwise;
        // the file name is tmp.jpg in either case.
        try { //压缩并保存图片至文件
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (type.equals("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            byte[] bytes = baos.toByteArray();
            File file = new File(photoPath);
            if (!file.exists()) {
                // mkdir creates only the last folder level; missing parent folders are not
                // created.
                file.mkdir();
            }
            BufferedOutputStream out = null;
            File saveFile = new File(file.getAbsolutePath(), "tmp.jpg");
            FileOutputStream outStream = new FileOutputStream(saveFile);
            out = new BufferedOutputStream(outStream);
            // The stream is closed even when the write throws.
            try {
                out.write(bytes);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            LogUtils.e("Save Path: " + photoPath + File.separator + "tmp.jpg");
            photoPath = photoPath + File.separator + "tmp.jpg";
        } catch (Exception ex) {
            // Errors go back to the caller, but the finally block below runs first.
            throw ex;
        } finally {
            // The bitmap is recycled whether or not saving succeeded, so callers must not use it
            // afterwards.
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        return photoPath;
    }

    /**
     * 生成一张文字的图片，背景是原始图片
     * @param context
     * @param resId
     * @param text
     * @return
     */

    public static Bitmap createTextBitmap(Context context, int resId, String text) {
        // Copies the decoded resource into a bitmap that can be drawn on, draws the drawable over
        // it, then paints the text on top.
        Drawable drawable = context.getResources().getDrawable(resId);
        int width = drawable.getMinimumWidth();
        int height = drawable.getMinimumHeight();
        // Opaque drawables get RGB_565; anything with transparency keeps ARGB_8888 so the alpha
        // survives the copy.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap =
                BitmapFactory.decodeResource(context.getResources(), resId).copy(config, true);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.text_normal_black));
        paint.setStrokeWidth(5);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(80);
        paint.setAntiAlias(true);// 去掉锯齿
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // Fixed pixel coordinates: the text is centred on x = 340 with its baseline at y = 700,
        // whatever the size of the bitmap.
        canvas.drawText(text, 340, 400 + 300, paint);
        return bitmap;
    }
}
