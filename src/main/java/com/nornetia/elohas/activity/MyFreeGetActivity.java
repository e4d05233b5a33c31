/*
 * Shows the user's free-get items as two swipeable pages under a sliding tab strip. setupViewPager
 * runs once the views are bound. It creates one fragment per type argument and hands the
 * fragments, with titles from a string array, to an adapter on the pager.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.NormalFragmentAdapter;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.MyFreeGetFragment_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_free)
public class MyFreeGetActivity extends BaseActivity{

    @ViewById(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @ViewById(R.id.vp_express)
    ViewPager viewPager;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @AfterViews
    void setupViewPager() {
        ArrayList<BaseFragment> pages = new ArrayList<>();
        // This list fixes the page order, so my_free_array must list its titles in the same order,
        // with "all" first.
        List<String> types = Arrays.asList("all", "won");
        for (String type : types) {
            Bundle args = new Bundle();
            args.putString("type", type);
            MyFreeGetFragment_ fragment = new MyFreeGetFragment_();
            fragment.setArguments(args);
            pages.add(fragment);
        }

        String[] titlesArray = getResources().getStringArray(R.array.my_free_array);
        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(),
                pages,
                titlesArray);
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when swiping between
        // them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        // Opens on the "all" page.
        viewPager.setCurrentItem(0);
    }
}
