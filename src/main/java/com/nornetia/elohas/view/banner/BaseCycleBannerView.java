/*
 * Supplies one banner page view, wired to the given click listener.
 */
package com.nornetia.elohas.view.banner;

import android.view.View;

/**
 * 一个轮播页：按需创建自己的视图
 */
public interface BaseCycleBannerView {
    View createView(OnBannerClickListener listener);
}
