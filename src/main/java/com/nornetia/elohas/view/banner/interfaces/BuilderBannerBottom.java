/*
 * Lays out a banner with its point indicator centred along the bottom edge, over the pager. The
 * container is emptied, the pager is added at full width and a fixed height, and the indicator is
 * added with its placement rules. The shared configureIndicator step then sets the icons, point
 * sizes and page-change listener.
 */
package com.nornetia.elohas.view.banner.interfaces;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.DisplayUtils;
import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.CyclePagerIndicator;
import com.nornetia.elohas.view.banner.CycleViewPager;

public class BuilderBannerBottom extends IBuildBanner {

    @Override
    public void buildLayout(final CycleBanner banner, final Drawable normalIcon, final Drawable selectedIcon, int height,
                            final CycleViewPager pager, final CyclePagerIndicator indicator, final RelativeLayout layout) {
        indicator.setId(R.id.tv_indicator);
        indicator.setBetweenPoint(banner.getBetweenPoint());
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The height argument goes through DisplayUtils.dip2px with the banner's context before it
        // becomes the pager's fixed height.
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(banner.getContext(), height));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.removeAllViews();
        layout.addView(pager, pagerParams);
        // Because it is added after the pager, the indicator is drawn on top of the pager where
        // the two overlap.
        layout.addView(indicator, indicatorParams);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        configureIndicator(banner, normalIcon, selectedIcon, pager, indicator);
    }
}
