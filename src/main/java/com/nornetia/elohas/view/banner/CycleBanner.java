/*
 * Shows a looping banner: a CycleViewPager for the pages and a CyclePagerIndicator for the dots,
 * arranged inside rl_container according to indicatorPosition. Constructors read indicator size,
 * spacing, icons and position from XML attributes before initView builds the layout, because
 * initView consumes those fields. setViews or setAdvertisements wraps the content in a
 * CyclePagerAdapter, binds it and the indicator to the pager, and schedules switching. Auto-play
 * runs on a single message type: scheduleNext keeps at most one MSG_SWITCH_PAGE pending, the
 * handler calls showNextPage, and showNextPage re-arms itself while autoPlaying holds. Dragging
 * cancels the pending switch and settling restarts it.
 */
package com.nornetia.elohas.view.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.AdvertisementOutput;
import com.nornetia.elohas.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的轮播View 封装了ViewPager和CyclePagerIndicator
 * 其中包括设置是否自动轮播 设置广告集合 设置轮播间隔时间
 */
public class CycleBanner extends RelativeLayout implements CycleViewPager.OutOnPageChangeListener {
    /**
     * Message code for a page switch; every cancel in this class removes messages by this code, so
     * it must stay the only code posted to the handler.
     */
    public static final int MSG_SWITCH_PAGE = 0;

    /**
     * Milliseconds between automatic switches unless setInterval changes it.
     */
    public static final int DEFAULT_INTERVAL = 4000;

    private Handler handler;

    private View rootView;
    /**
     * Starts true, so the banner switches on its own until stopAutoPlay is called; showNextPage,
     * setViews, setAdvertisements and the settle event all check it before re-arming.
     */
    private boolean autoPlaying = true;
    /**
     * Nothing in this class changes this flag, so a drag always cancels the pending switch.
     */
    private boolean pauseOnDrag = true;
    private long interval = DEFAULT_INTERVAL;

    private CycleViewPager viewPager;
    private CyclePagerIndicator indicator;

    /**
     * Indicator look, taken from XML attributes. The one-argument constructor reads none, so there
     * they stay 0, null and position 0 (indicator above the pager); the attribute constructors
     * default to 6 px dots, a 3 px gap and position 3.
     */
    private float singleIndicatorWidth;
    private float singleIndicatorHeight;
    private float betweenPoint;
    private Drawable normalPointIcon;
    private Drawable selectedPointIcon;
    /**
     * 0 puts the indicator above the pager, 1 below it, 2 and 3 overlay it on the top or bottom
     * edge of the pager; any other value skips the layout step entirely.
     */
    private int indicatorPosition;

    public CycleBanner(Context context) {
        super(context);
        initView(context);
    }

    public CycleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes must be read before initView, which hands them to the indicator and branches
        // on indicatorPosition; recycle returns the TypedArray once all values are copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CycleBanner);
        singleIndicatorWidth = typedArray.getDimension(R.styleable.CycleBanner_singleIndicatorWidth, 6);
        singleIndicatorHeight = typedArray.getDimension(R.styleable.CycleBanner_singleIndicatorHeight, 6);
        normalPointIcon = typedArray.getDrawable(R.styleable.CycleBanner_normalPointIcon);
        selectedPointIcon = typedArray.getDrawable(R.styleable.CycleBanner_selectedPointIcon);
        indicatorPosition = typedArray.getInteger(R.styleable.CycleBanner_indicatorPosition, 3);
        betweenPoint = typedArray.getDimension(R.styleable.CycleBanner_betweenPoint, 3);
        typedArray.recycle();
        initView(context);
    }

    public CycleBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Same reads as the two-argument constructor, with defStyle as the default style
        // attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CycleBanner, defStyle, 0);
        singleIndicatorWidth = typedArray.getDimension(R.styleable.CycleBanner_singleIndicatorWidth, 6);
        singleIndicatorHeight = typedArray.getDimension(R.styleable.CycleBanner_singleIndicatorHeight, 6);
        normalPointIcon = typedArray.getDrawable(R.styleable.CycleBanner_normalPointIcon);
        selectedPointIcon = typedArray.getDrawable(R.styleable.CycleBanner_selectedPointIcon);
        indicatorPosition = typedArray.getInteger(R.styleable.CycleBanner_indicatorPosition, 3);
        betweenPoint = typedArray.getDimension(R.styleable.CycleBanner_betweenPoint, 3);
        typedArray.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CycleBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // defStyleRes is passed to both super and obtainStyledAttributes, so a style resource
        // given here also affects the banner attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CycleBanner, defStyleAttr, defStyleRes);
        singleIndicatorWidth = typedArray.getDimension(R.styleable.CycleBanner_singleIndicatorWidth, 6);
        singleIndicatorHeight = typedArray.getDimension(R.styleable.CycleBanner_singleIndicatorHeight, 6);
        normalPointIcon = typedArray.getDrawable(R.styleable.CycleBanner_normalPointIcon);
        selectedPointIcon = typedArray.getDrawable(R.styleable.CycleBanner_selectedPointIcon);
        indicatorPosition = typedArray.getInteger(R.styleable.CycleBanner_indicatorPosition, 3);
        betweenPoint = typedArray.getDimension(R.styleable.CycleBanner_betweenPoint, 3);
        typedArray.recycle();
        initView(context);
    }

    /**
     * Holds the banner only through a WeakReference, so a delayed switch message waiting in the
     * queue does not keep a discarded banner alive; if the banner is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CycleBanner> bannerRef;

        public MyHandler(CycleBanner banner) {
            bannerRef = new WeakReference<CycleBanner>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SWITCH_PAGE:
                    CycleBanner rotator = bannerRef.get();
                    if (rotator != null) {
                        rotator.showNextPage();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the container with the pager at the given height in pixels; the branches match
     * initView's, which uses a fixed 180 dp. Position values outside 0..3 leave the layout
     * unchanged.
     */
    public void layoutViews(Context context, int height) {
        // In this branch the pager is placed BELOW the indicator by id, which is why the
        // indicator's id is assigned before the rule is added.
        if (indicatorPosition == 0) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            indicator.setId(R.id.idc_banner_indicator);
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            vpLp.addRule(RelativeLayout.BELOW, R.id.idc_banner_indicator);
            // 上下结构
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            container.removeAllViews();
            container.addView(indicator, indicatorLp);
            container.addView(viewPager, vpLp);
            // With WRAP_CONTENT the container takes the pager's height, plus the indicator's
            // height when the two are stacked.
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        } else if (indicatorPosition == 1) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The rule refers to the pager's layout id, so the pager must be a sibling in the same
            // container, as the next lines make it.
            indicatorLp.addRule(RelativeLayout.BELOW, R.id.vp_banner_content);
            // 上下结构
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            container.removeAllViews();
            container.addView(viewPager, vpLp);
            container.addView(indicator, indicatorLp);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        } else if (indicatorPosition == 2) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 指示器叠在轮播图上方
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            container.removeAllViews();
            // The indicator is added after the pager, so it is drawn on top of it; in this branch
            // and the next, that is what makes it overlay the pager.
            container.addView(viewPager, vpLp);
            container.addView(indicator, indicatorLp);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        } else if (indicatorPosition == 3) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 指示器叠在轮播图下方
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            container.removeAllViews();
            container.addView(viewPager, vpLp);
            container.addView(indicator, indicatorLp);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        }
    }

    private void initView(Context context) {

        // Inflating with this as root attaches the layout to the banner itself, so rootView is the
        // banner and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_cycle_banner, this);
        viewPager = (CycleViewPager) rootView.findViewById(R.id.vp_banner_content);
        indicator = (CyclePagerIndicator) rootView.findViewById(R.id.idc_banner_indicator);
        // The indicator is renamed to tv_indicator here; only position 0 sets idc_banner_indicator
        // back, because only that branch positions the pager relative to the indicator.
        indicator.setId(R.id.tv_indicator);
        indicator.setBetweenPoint(betweenPoint);

        // 根据指示器的不同显示位置设置布局
        if (indicatorPosition == 0) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pager height is a fixed 180 dp converted to pixels; layoutViews rebuilds the same
            // arrangement with a caller-chosen height.
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(context, 180.0F));
            indicator.setId(R.id.idc_banner_indicator);
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            vpLp.addRule(RelativeLayout.BELOW, R.id.idc_banner_indicator);
            // 上下结构
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            // Clearing first lets the same pager and indicator be re-added with this branch's
            // params and in this branch's order.
            container.removeAllViews();
            container.addView(indicator, indicatorLp);
            container.addView(viewPager, vpLp);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        } else if (indicatorPosition == 1) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(context, 180.0F));
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.addRule(RelativeLayout.BELOW, R.id.vp_banner_content);
            // 上下结构
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            container.removeAllViews();
            container.addView(viewPager, vpLp);
            container.addView(indicator, indicatorLp);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        } else if (indicatorPosition == 2) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(context, 180.0F));
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 指示器叠在轮播图上方
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            container.removeAllViews();
            container.addView(viewPager, vpLp);
            container.addView(indicator, indicatorLp);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        } else if (indicatorPosition == 3) {
            RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(context, 180.0F));
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 指示器叠在轮播图下方
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
            container.removeAllViews();
            container.addView(viewPager, vpLp);
            container.addView(indicator, indicatorLp);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));

        }

        // Dot size and icons are copied into the indicator once, after the layout branch has run.
        indicator.setSingleIndicatorHeight(singleIndicatorHeight);
        indicator.setSingleIndicatorWidth(singleIndicatorWidth);
        indicator.setNormalPointIcon(normalPointIcon);
        indicator.setSelectedPointIcon(selectedPointIcon);

        // Scroll-state changes from the pager come back to onPageScrollStateChanged, which drives
        // pausing on drag.
        viewPager.setOutOnPageChangeListener(this);
        indicator.setSnap(false);

        // The handler must exist before startAutoPlay below, which posts through it.
        handler = new MyHandler(this);

        // Runs during construction, before any adapter is set. If the first message finds no
        // adapter, showNextPage does not reschedule; setting the adapter schedules it again.
        startAutoPlay();
    }

    /**
     * 根据广告实体的集合设置轮播的广告视图
     *
     * @param advertisements
     */
    public void setAdvertisements(ArrayList<AdvertisementOutput> advertisements) {
        // Delegates with no listener, so clicks on these pages go nowhere until a listener is
        // given.
        setAdvertisements(advertisements, null);
    }

    public void setViews(List<BaseCycleBannerView> views) {
        setViews(views, null);
    }

    /**
     * Each call builds a new adapter with fresh views; when auto-play is on, the countdown
     * restarts from a full interval.
     */
    public void setViews(List<BaseCycleBannerView> views, OnBannerClickListener listener) {
        CyclePagerAdapter adapter = new CyclePagerAdapter(views, getContext());
        if (listener != null)
            adapter.setListener(listener);
        viewPager.setAdapter(adapter);
        viewPager.setPageIndicator(indicator);
        if (autoPlaying) {
            scheduleNext(interval);
        }
    }

    /**
     * Same flow as setViews, but the pages are image views built from the advertisements.
     */
    public void setAdvertisements(
            ArrayList<AdvertisementOutput> advertisements, OnBannerClickListener listener) {
        CyclePagerAdapter adapter = new CyclePagerAdapter(getContext(), advertisements);
        if (listener != null)
            adapter.setListener(listener);
        viewPager.setAdapter(adapter);
        viewPager.setPageIndicator(indicator);
        if (autoPlaying) {
            scheduleNext(interval);
        }
    }

    /**
     * 开启自动轮播
     */
    public void startAutoPlay() {
        // Restarts the countdown from the full interval, dropping any pending switch.
        autoPlaying = true;
        scheduleNext(interval);
    }

    /**
     * 开启自动轮播
     *
     * @param delay
     */
    public void startAutoPlay(int delay) {
        // Only the first switch waits delay ms; after that, showNextPage re-arms with interval.
        autoPlaying = true;
        scheduleNext(delay);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoPlay() {
        // Clearing the flag also keeps showNextPage, the setters and the settle event from
        // re-arming.
        autoPlaying = false;
        handler.removeMessages(MSG_SWITCH_PAGE);
    }

    /**
     * Removing first keeps at most one switch message queued, so repeated calls restart the
     * countdown instead of stacking extra switches.
     */
    private void scheduleNext(long delay) {
        handler.removeMessages(MSG_SWITCH_PAGE);
        handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, delay);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging cancels the pending switch without touching autoPlaying, so a later settle
        // resumes the cycle with a full interval.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (pauseOnDrag) {
                handler.removeMessages(MSG_SWITCH_PAGE);
            }
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            if (autoPlaying) {
                startAutoPlay();
            }
        }

    }

    /**
     * Called by the handler; without an adapter or with one page it does nothing and schedules
     * nothing, so the cycle stops until startAutoPlay or a new adapter. For items A, B, C the
     * adapter holds C, A, B, C, A (count 5): from 1 it moves to 2; from 4, the trailing copy of A,
     * current becomes 1 and the pre-increment lands on 2, which is B.
     */
    public void showNextPage() {
        int current = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            int count = viewPager.getAdapter().getCount();
            if (count > 1) {
                // 最后一页是第一页的副本，跳到第二个真实页
                if (current == count - 1) {
                    current = 1;
                }
                viewPager.setCurrentItem(++current);
                if (autoPlaying) {
                    scheduleNext(interval);
                }
            }
        }
    }

    public long getInterval() {
        return interval;
    }

    public float getSingleIndicatorWidth() {
        return singleIndicatorWidth;
    }

    public float getSingleIndicatorHeight() {
        return singleIndicatorHeight;
    }

    public float getBetweenPoint() {
        return betweenPoint;
    }

    /**
     * Takes effect at the next scheduling; a switch already queued keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

}
