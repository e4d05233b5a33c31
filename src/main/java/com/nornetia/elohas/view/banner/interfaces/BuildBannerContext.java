/*
 * Bundles a banner builder with the views and settings it lays out so the layout can be run later
 * by calling build(). The constructor only stores its arguments, and build() hands all of them to
 * the builder's buildLayout, so the IBuildBanner subclass passed in decides where the indicator
 * sits relative to the pager.
 */
package com.nornetia.elohas.view.banner.interfaces;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.CyclePagerIndicator;
import com.nornetia.elohas.view.banner.CycleViewPager;

public class BuildBannerContext {

    private IBuildBanner builder;
    private CycleBanner banner;
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private int height;
    private CycleViewPager pager;
    private CyclePagerIndicator indicator;
    private RelativeLayout layout;

    public BuildBannerContext(IBuildBanner builder, Drawable normalIcon, Drawable selectedIcon,
                              CycleBanner banner, int height, CycleViewPager pager,
                              CyclePagerIndicator indicator, RelativeLayout layout) {
        this.builder = builder;
        this.banner = banner;
        this.normalIcon = normalIcon;
        this.height = height;
        this.selectedIcon = selectedIcon;
        this.indicator = indicator;
        this.pager = pager;
        this.layout = layout;
    }

    /**
     * Each call runs buildLayout again; the shown builders clear the layout first, so repeated
     * calls rebuild the children rather than duplicate them.
     */
    public void build(){
        builder.buildLayout(banner, normalIcon, selectedIcon, height, pager, indicator, layout);
    }
}
