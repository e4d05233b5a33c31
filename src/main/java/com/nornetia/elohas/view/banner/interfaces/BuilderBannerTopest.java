/*
 * Lays out a banner with its point indicator in a strip at the top and the pager placed below it,
 * so the two do not overlap. Unlike the other builders, this one adds the indicator first and
 * positions the pager relative to the indicator's id. configureIndicator then applies the shared
 * icon, size and listener setup.
 */
package com.nornetia.elohas.view.banner.interfaces;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.DisplayUtils;
import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.CyclePagerIndicator;
import com.nornetia.elohas.view.banner.CycleViewPager;

public class BuilderBannerTopest extends IBuildBanner {

    @Override
    public void buildLayout(CycleBanner banner, Drawable normalIcon, Drawable selectedIcon, int height,
                               CycleViewPager pager, CyclePagerIndicator indicator, RelativeLayout layout) {

        indicator.setId(R.id.tv_indicator);
        indicator.setBetweenPoint(banner.getBetweenPoint());
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(banner.getContext(), height));

        // This replaces the id set a few lines above. The pager's BELOW rule refers to this second
        // id, so the two must stay in step.
        indicator.setId(R.id.idc_banner_indicator);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pagerParams.addRule(RelativeLayout.BELOW, R.id.idc_banner_indicator);
        layout.removeAllViews();
        layout.addView(indicator, indicatorParams);
        layout.addView(pager, pagerParams);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        configureIndicator(banner, normalIcon, selectedIcon, pager, indicator);
    }
}
