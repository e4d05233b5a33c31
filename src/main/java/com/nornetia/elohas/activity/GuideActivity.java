/*
 * Shows a vertically swiped, full-screen image guide. When the views are ready, initAll sets
 * GuidePagerAdapter on the pager and adds a page-change listener. That listener shows the "try
 * now" button only on the last page and the "next" button on every other page. "Next" moves the
 * pager forward one page, and "try now" finishes the activity.
 */
package com.nornetia.elohas.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nornetia.elohas.R;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    @ViewById(R.id.vp_guide)
    VerticalViewPager viewPager;

    @ViewById(R.id.btn_try_now)
    ImageView tryNowButton;

    @ViewById(R.id.btn_next)
    ImageView nextButton;

    /**
     * The page count comes from this array. With two entries the last index is 1, so page 1 shows
     * "try now" and page 0 shows "next".
     */
    private final int[] guideImages = {
            R.drawable.guide_01,
            R.drawable.guide_02,
    };

    @Click(R.id.btn_try_now)
    void close() {
        finish();
    }

    @Click(R.id.btn_next)
    void onNextClick() {
        // Advances relative to the current page. The listener hides this button on the last page,
        // so it is normally only tapped where a following page exists.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * Runs once the layout's views are bound, so viewPager and both buttons are already assigned
     * when initView uses them.
     */
    @AfterViews
    void initAll() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        viewPager.setAdapter(new GuidePagerAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Until a page is selected, both buttons keep the visibility the layout gives
                // them. This listener only changes them when the selection changes.
                tryNowButton.setVisibility(
                        position == guideImages.length - 1 ? View.VISIBLE : View.GONE);

                nextButton.setVisibility(
                        position == guideImages.length - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initListener() {

    }


    /**
     * Creates one ImageView per page on demand and discards it when the pager drops the page. Each
     * page's view is its own key object.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideImages == null ? 0 : guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setImageResource(guideImages[position]);
            // FIT_XY stretches each guide image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
