/*
 * Shows one ViewPager page per item of a list, filling the whole frame. setData swaps in the list
 * and a page builder and installs a fresh pager adapter. When the pager asks for a page, the
 * builder makes its view from the full list and the position, and the optional XBannerAdapter is
 * then handed the attached view to finish it. Page-change listeners go straight to the inner
 * pager.
 */
package com.nornetia.elohas.view.banner.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向翻页的卡片：每页由 IBuildView 按数据创建，可选 XBannerAdapter 在页面创建后再加工
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    private final ViewPager viewPager;
    private List<?> data = new ArrayList<>();
    private IBuildView viewBuilder;
    private XBannerAdapter mAdapter;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * tips are page titles; none of the callers pass any, so they are not shown.
     */
    public void setData(List<?> data, List<String> tips, IBuildView viewBuilder) {
        // A null list becomes empty so that getCount never reads null; the list itself is kept by
        // reference.
        this.data = data == null ? new ArrayList<>() : data;
        this.viewBuilder = viewBuilder;
        // A new adapter on every call makes the pager drop the old pages and rebuild them from the
        // new list.
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    public List<?> getData() {
        return data;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than replaces, so each call registers one more listener.
        viewPager.addOnPageChangeListener(listener);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.mAdapter = adapter;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewBuilder.getView(data, position);
            if (view == null) {
                // A blank view keeps the position backed by a page when the builder returns null.
                view = new View(getContext());
            }
            // The view is attached before loadBanner runs, so the XBannerAdapter works on a page
            // already in the pager.
            container.addView(view);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, view, position);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
