/*
 * Lays out a banner with its point indicator centred beneath the pager rather than over it. The
 * steps match the other builders: clear the container, add the pager at full width and converted
 * height, add the indicator, then run the shared configureIndicator step.
 */
package com.nornetia.elohas.view.banner.interfaces;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.DisplayUtils;
import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.CyclePagerIndicator;
import com.nornetia.elohas.view.banner.CycleViewPager;

public class BuilderBannerBottomest extends IBuildBanner {

    @Override
    public void buildLayout(CycleBanner banner, Drawable normalIcon, Drawable selectedIcon,
                               int height, CycleViewPager pager, CyclePagerIndicator indicator, RelativeLayout layout) {
        indicator.setId(R.id.tv_indicator);
        indicator.setBetweenPoint(banner.getBetweenPoint());
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(banner.getContext(), height));
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rule looks up the sibling whose id is R.id.vp_banner_content. The pager is the
        // only other child, so this placement depends on the pager carrying that id.
        indicatorParams.addRule(RelativeLayout.BELOW, R.id.vp_banner_content);
        layout.removeAllViews();
        layout.addView(pager, pagerParams);
        layout.addView(indicator, indicatorParams);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        configureIndicator(banner, normalIcon, selectedIcon, pager, indicator);
    }
}
