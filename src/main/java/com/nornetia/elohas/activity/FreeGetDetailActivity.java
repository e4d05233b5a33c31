/*
 * Detail screen for one free-get item with two tabs, the item details and its comments, both given
 * the same detail object. The comments tab opens first when an aboutId is supplied. onCommentAdded
 * raises the stored count and relabels that tab.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;

import com.flyco.tablayout.SlidingTabLayout;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.NormalFragmentAdapter;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.FreeGetCommentListFragment_;
import com.nornetia.elohas.fragment.FreeGetDetailFragment_;
import com.nornetia.elohas.view.NoScrollViewPager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_merchandise_detail)
public class FreeGetDetailActivity extends BaseActivity {

    /**
     * Cap on the number shown in the comment tab; larger counts are shown as 99+.
     */
    private final int maxCommentCount = 99;

    @Extra("data")
    BusinessFreeGetDetail detail;

    @Extra("aboutId")
    String aboutId;

    @ViewById(R.id.vp_merchandise)
    NoScrollViewPager viewPager;

    @ViewById(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    NormalFragmentAdapter adapter;

    @AfterViews
    void init() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Click(R.id.tv_rule)
    void onRuleClick() {
    }

    @Override
    public void initView() {
        Bundle bundle = new Bundle();
        // Both fragments get this one bundle, so each reads the same detail under "data".
        bundle.putSerializable("data", detail);

        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        FreeGetDetailFragment_ freeGetDetailFragment = new FreeGetDetailFragment_();
        FreeGetCommentListFragment_ freeGetCommentListFragment = new FreeGetCommentListFragment_();

        freeGetDetailFragment.setArguments(bundle);
        freeGetCommentListFragment.setArguments(bundle);

        fragmentList.add(freeGetDetailFragment);
        fragmentList.add(freeGetCommentListFragment);

        // detail must be non-null here, since its count is read to label the comment tab.
        adapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragmentList, new String[] {getResources().getString(R.string.details), buildCommentTitle(detail.getCount())});

        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // Any non-empty aboutId opens the comments tab at index 1; null or empty opens the details
        // tab.
        if (aboutId != null && aboutId.length() > 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

    }

    public void onCommentAdded() {
        // Keeps the stored count in step with the label, so repeated calls keep counting up.
        int count = detail.getCount() + 1;
        detail.setCount(count);
        String commentTitle = buildCommentTitle(count);

        String[] tabTitles = new String[] {getResources().getString(R.string.details), commentTitle};

        adapter.setTitles(tabTitles);

        tabLayout.setViewPager(viewPager, tabTitles);
    }

    private String buildCommentTitle(int count) {
        String tabCommentTitle = getResources().getString(R.string.comment);
        // Negative counts give the bare label, 0 to 99 give e.g. " (5)", and 150 gives " (99+)".
        if (count >= 0) {
            if (count > maxCommentCount) {
                tabCommentTitle += " (" + maxCommentCount+ "+)";
            } else {
                tabCommentTitle += " (" + count + ")";
            }
        }
        return tabCommentTitle;
    }

    @Override
    public void initListener() {

    }
}
