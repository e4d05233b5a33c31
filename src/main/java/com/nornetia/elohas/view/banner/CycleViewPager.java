/*
 * Gives a ViewPager endless paging when its adapter wraps the real pages in copies of the last and
 * first, and converts pager positions to real indexes for a CyclePagerIndicator. setAdapter starts
 * on the first real page, scroll callbacks keep the indicator in step, and once scrolling rests on
 * a copy the pager jumps without animation to the page it duplicates. Scroll state changes then go
 * on to an outside listener.
 */
package com.nornetia.elohas.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 循环ViewPager。The adapter holds [copy of last, pages..., copy of first]; on reaching a copy the
 * pager jumps without animation to the real page, and the indicator is told the real index.
 */
public class CycleViewPager extends ViewPager implements ViewPager.OnPageChangeListener {

    public interface OutOnPageChangeListener {
        void onPageScrollStateChanged(int state);
    }

    private OutOnPageChangeListener outListener;
    private CyclePagerIndicator indicator;

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // not this itself: its onPageScrolled is ViewPager's own hook, which must call super
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CycleViewPager.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                CycleViewPager.this.onPageScrollStateChanged(state);
            }
        });
    }

    public void setOutOnPageChangeListener(OutOnPageChangeListener listener) {
        this.outListener = listener;
    }

    public void setPageIndicator(CyclePagerIndicator indicator) {
        this.indicator = indicator;
        // The count is read only here, so set the adapter before attaching the indicator.
        indicator.setCount(realCount());
        indicator.setCurrent(realIndex(getCurrentItem()), 0);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 1) {
            // Position 1 is the first real page; position 0 holds the copy of the last.
            setCurrentItem(1, false);
        }
    }

    private int realCount() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // An adapter count of 5 holds 3 real pages; with one page or none, no copies are assumed.
        return count > 1 ? count - 2 : count;
    }

    private int realIndex(int position) {
        int real = realCount();
        if (getAdapter() == null || getAdapter().getCount() <= 1 || real == 0) {
            return 0;
        }
        // Shifts past the leading copy and wraps both ends: with 3 real pages, position 0 maps to
        // 2, positions 1 to 3 map to 0 to 2, and position 4 maps to 0; the second modulo keeps the
        // result non-negative.
        return ((position - 1) % real + real) % real;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (indicator != null) {
            // Passes the drag fraction so a non-snapping indicator can follow the finger.
            indicator.setCurrent(realIndex(position), positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.setCurrent(realIndex(position), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Jumping only when idle lets the swipe animation finish on the copy first, and the swap
        // then shows the same content.
        if (state == SCROLL_STATE_IDLE && getAdapter() != null) {
            int count = getAdapter().getCount();
            if (count > 1) {
                int current = getCurrentItem();
                if (current == 0) {
                    // With an adapter count of 5, resting on 0 jumps to 3 and resting on 4 jumps
                    // to 1.
                    setCurrentItem(count - 2, false);
                } else if (current == count - 1) {
                    setCurrentItem(1, false);
                }
            }
        }
        // The outside listener is told after any jump, so getCurrentItem already returns a real
        // page.
        if (outListener != null) {
            outListener.onPageScrollStateChanged(state);
        }
    }
}
