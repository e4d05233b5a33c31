/*
 * Loads remote images into ImageViews with Picasso through one shared instance.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoaderUtils {

    private static final ImageLoaderUtils instance = new ImageLoaderUtils();

    public static ImageLoaderUtils getInstance() {
        return instance;
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        // An empty url leaves the view's current image untouched.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(imageView);
        }
    }

    /**
     * placeholder 兼作失败图；cornerDp 为设计上的圆角，此处按原图显示
     */
    public void loadImage(Context context, ImageView imageView, String url, int placeholder, int cornerDp) {
        if (TextUtils.isEmpty(url)) {
            // With no url the placeholder is set directly, so the view does not keep an image from
            // an earlier load.
            imageView.setImageResource(placeholder);
        } else {
            Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }
}
