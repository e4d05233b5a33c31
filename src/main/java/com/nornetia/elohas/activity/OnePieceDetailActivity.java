/*
 * Displays an OnePieceDetailBean read from the launching intent, with a details page and a
 * comments page in a NoScrollViewPager under a SlidingTabLayout. Both back paths, the toolbar
 * button and the hardware key, post FinishEvent "onePieceBack" on the default EventBus instead of
 * closing the screen. The activity finishes only when it receives a FinishEvent whose type is
 * "one". The comment tab title shows the comment count, capped at 99+. refreshCommentCount adds
 * one to that count and relabels both tabs.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.NormalFragmentAdapter;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.entity.events.FinishEvent;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.OnePieceCommentListFragment_;
import com.nornetia.elohas.fragment.OnePieceDetailFragment_;
import com.nornetia.elohas.view.NoScrollViewPager;
import com.nornetia.elohas.view.RuleDialog;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_merchandise_detail)
public class OnePieceDetailActivity extends BaseActivity {
    @ViewById(R.id.vp_merchandise)
    NoScrollViewPager viewPager;

    @ViewById(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    /**
     * The adapter is kept so refreshCommentCount can replace its titles later.
     */
    NormalFragmentAdapter pagerAdapter;
    /**
     * This is set by initData and then read by initView, onRuleClick and refreshCommentCount.
     * refreshCommentCount changes its count in place.
     */
    OnePieceDetailBean detail;
    /**
     * This caps the displayed comment count: any larger count is shown as "99+".
     */
    private final int commentLimit = 99;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void initAfterViews() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void onBackClick(View view) {
        // The toolbar back button posts an event instead of finishing, so closing depends on
        // whichever subscriber handles "onePieceBack".
        EventBus.getDefault().post(new FinishEvent("onePieceBack"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new FinishEvent("onePieceBack"));
            // Returning true consumes the key, so the parent onKeyDown never handles back. Other
            // keys fall through to it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // The intent must carry extras with an OnePieceDetailBean under "data". Missing extras
        // throw here, a wrong type fails the cast, and a null detail fails later in initView.
        detail = (OnePieceDetailBean) getIntent().getExtras().getSerializable("data");
    }

    @Click(R.id.tv_rule)
    void onRuleClick() {
        // detail is filled by initData before the views can be tapped, so it is non-null when the
        // rule dialog opens.
        new RuleDialog(this,detail.getRule()).show();
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // Only the type "one" closes this screen. The "onePieceBack" events this activity posts do
        // not match here.
        if (event.getType().equals("one")) {
            finish();
        }
    }

    @Override
    public void initView() {
        Bundle bundle = new Bundle();
        // Both fragments receive the same Bundle, so they are given the same detail object.
        bundle.putSerializable("data", detail);
        ArrayList<BaseFragment> list = new ArrayList<>();
        OnePieceDetailFragment_ detailFragment = new OnePieceDetailFragment_();
        OnePieceCommentListFragment_ commentListFragment = new OnePieceCommentListFragment_();
        detailFragment.setArguments(bundle);
        commentListFragment.setArguments(bundle);
        list.add(detailFragment);
        list.add(commentListFragment);
        String commentText = commentTitle(detail.getCommentCount());
        pagerAdapter = new NormalFragmentAdapter(getSupportFragmentManager(), list, new String[]{getResources().getString(R.string.details), commentText});
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        String commentId = getIntent().getStringExtra("aboutId");
        // A null or empty aboutId opens the details page.
        if (commentId != null && commentId.length() > 0) {
            //带评论 id 时直接打开评论页
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    public void refreshCommentCount() {
        // The count is raised by exactly one and written back into detail, so repeated calls keep
        // adding to it.
        int count = detail.getCommentCount() + 1;
        detail.setCommentCount(count);
        String commentText = commentTitle(count);
        String[] tabTitles = {getResources().getString(R.string.details), commentText};
        pagerAdapter.setTitles(tabTitles);
        // The titles are passed again here, so the visible tabs match the adapter's new titles.
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    /**
     * Examples: 5 gives the label plus " (5)", 99 gives " (99)", 150 gives " (99+)", and a
     * negative count gives the bare comment label.
     */
    private String commentTitle(int commentCount) {
        String commentText = getResources().getString(R.string.comment);
        if (commentCount >= 0) {
            if (commentCount > commentLimit) {
                commentText = commentText + " (" + commentLimit + "+" + ")";
            } else {
                commentText = commentText + " (" + commentCount + ")";
            }
        }
        return commentText;
    }

    @Override
    public void initListener() {
    }
}
