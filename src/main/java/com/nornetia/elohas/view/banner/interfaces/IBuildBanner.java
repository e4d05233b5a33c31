package com.nornetia.elohas.view.banner.interfaces;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.CyclePagerIndicator;
import com.nornetia.elohas.view.banner.CycleViewPager;

/**
 * Base class for the banner layout strategies. Each subclass arranges the pager and indicator
 * inside the container, then calls configureIndicator.
 */
public abstract  class IBuildBanner {
    abstract void buildLayout(final CycleBanner banner, final Drawable normalIcon, final Drawable selectedIcon, int height,
                              final CycleViewPager pager, final CyclePagerIndicator indicator, final RelativeLayout layout);

    /**
     * Shared final step of every layout. It sets the point icons and the banner's point size and
     * routes the pager's page changes to the banner.
     */
    protected void configureIndicator(final CycleBanner banner, final Drawable normalIcon, final Drawable selectedIcon
            , final CycleViewPager pager, final CyclePagerIndicator indicator) {
        indicator.setSingleIndicatorHeight(banner.getSingleIndicatorHeight());
        indicator.setSingleIndicatorWidth(banner.getSingleIndicatorWidth());
        indicator.setNormalPointIcon(normalIcon);
        indicator.setSelectedPointIcon(selectedIcon);
        // The banner receives page changes so that it can keep the indicator in step with the
        // pager.
        pager.setOutOnPageChangeListener(banner);
        indicator.setSnap(false);
    }

}
