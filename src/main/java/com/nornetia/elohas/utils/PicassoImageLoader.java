/*
 * Implements the gallery library's ImageLoader with Glide rather than Picasso. Each image is
 * loaded from a local file path into the GFImageView, center-cropped to the requested width and
 * height. The given drawable is shown both while loading and on error, and nothing is written to
 * Glide's disk cache.
 */
package com.nornetia.elohas.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class PicassoImageLoader implements ImageLoader {


    //use RGB_565

    private Bitmap.Config config;

    public PicassoImageLoader() {
        this(Bitmap.Config.RGB_565);
    }

    public PicassoImageLoader(Bitmap.Config config) {
        this.config = config;
    }

    @Override
    public void displayImage(Activity activity, String imgPath, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // imgPath is treated as a local file. override plus centerCrop decodes the image to
        // exactly width by height before it is shown.
        Glide.with(activity).load(new File(imgPath)).placeholder(defaultDrawable).error(defaultDrawable).override(width, height).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
