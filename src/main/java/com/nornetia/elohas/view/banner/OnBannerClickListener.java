/*
 * Receives taps on a banner page together with that page's data.
 */
package com.nornetia.elohas.view.banner;

import android.view.View;

/**
 * 轮播页点击回调，data 为该页的数据
 */
public interface OnBannerClickListener {
    void onBannerClick(View view, Object data);
}
