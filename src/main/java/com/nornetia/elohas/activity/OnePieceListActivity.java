/*
 * Shows a two-tab pager of OnePieceListFragment_ pages, one per type string, each given the same
 * id taken from the launching intent; init runs once the views are bound and builds the pages in
 * initView, while initData and initListener do nothing.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.NormalFragmentAdapter;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.OnePieceListFragment_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_one_piece)
public class OnePieceListActivity extends BaseActivity {

    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewById(R.id.vp_one_piece)
    ViewPager viewPager;
    /**
     * Defaults to 0 when the intent has no "id" extra; it is copied into every page's arguments,
     * so it must be set before initView runs.
     */
    @Extra
    int id = 0;

    @AfterViews
    void init() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        // Each string becomes the "type" argument of one page in this order, so page 0 gets
        // "process" and page 1 gets "complete".
        String[] tabNames = {"process", "complete"};
        List<String> tabList = Arrays.asList(tabNames);
        for (String type : tabList) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putInt("id", id);
            OnePieceListFragment_ fragment = new OnePieceListFragment_();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Captions are matched to pages by index: titles[0] labels the "process" page and
        // titles[1] the "complete" page, so both arrays must keep the same length and order.
        String[] titles = new String[]{getResources().getString(R.string.hot_sales), getResources().getString(R.string.latest_publish)};
        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {

    }
}
