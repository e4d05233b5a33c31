/*
 * Builds a CycleBanner in a bare activity and checks two things: the indicator keeps its point
 * size after BuildBannerContext.build lays out the bottom style, and a page built with setViews
 * passes its clicks to the banner's listener.
 */
package com.nornetia.elohas.view.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.view.banner.interfaces.BuildBannerContext;
import com.nornetia.elohas.view.banner.interfaces.BuilderBannerBottom;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CycleBannerTest extends AppTestBase {

    @Test
    public void builtLayoutsKeepTheBannersPointSizesAndBuiltPagesReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CycleBanner banner = new CycleBanner(activity, Robolectric.buildAttributeSet().build());
        CyclePagerIndicator indicator = banner.findViewById(R.id.tv_indicator);
        CycleViewPager pager = banner.findViewById(R.id.vp_banner_content);
        ((ViewGroup) pager.getParent()).removeView(pager);
        ((ViewGroup) indicator.getParent()).removeView(indicator);
        new BuildBannerContext(new BuilderBannerBottom(), null, null, banner, 150, pager, indicator,
                new RelativeLayout(activity)).build();
        indicator.setCount(2);
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // two points of the default 6 px, 3 px apart
        assertEquals(15, indicator.getMeasuredWidth());
        assertEquals(6, indicator.getMeasuredHeight());

        List<Object> clicked = new ArrayList<>();
        // The page's view calls the listener it was given with "page", so the assertion shows that
        // setViews passes its own listener to the page.
        BaseCycleBannerView page = listener -> {
            View view = new View(activity);
            view.setOnClickListener(v -> listener.onBannerClick(v, "page"));
            return view;
        };
        banner.setViews(Collections.singletonList(page), (view, data) -> clicked.add(data));
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        assertEquals(Collections.singletonList("page"), clicked);
    }
}
