/*
 * Shows a three-tab pager of ExpressFragment_ pages, one per type string, optionally with a bottom
 * bar whose scan entry opens CaptureActivity. init runs after the views are bound: it sets the
 * bar's visibility from showBottom and builds the pages. Every resume records an action with the
 * application.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.ExpressFragmentAdapter;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.ExpressFragment_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_open_key)
public class OpenKeyActivity extends BaseActivity {

    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewById(R.id.vp_express)
    ViewPager viewPager;
    @ViewById(R.id.ll_bottom)
    LinearLayout bottomLayout;

    /**
     * Defaults to true, so the bottom bar shows unless the launching intent explicitly sets this
     * extra to false.
     */
    @Extra
    boolean showBottom = true;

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
        if(showBottom){
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            // GONE removes the bar from the layout as well as from sight.
            bottomLayout.setVisibility(View.GONE);
        }
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        String[] tabNames = {"all", "unpick", "picked"};
        for (String type : tabNames) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            ExpressFragment_ fragment = new ExpressFragment_();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        ExpressFragmentAdapter adapter = new ExpressFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps all of them attached whichever tab is shown, so no
        // page is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {

    }

    @Click(R.id.ll_scan_code)
    void onScanCodeClick() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("type", "openkey");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the scan screen, so one action is
        // recorded per visit rather than once per creation.
        ActionBean actionBean = new ActionBean("getPkg", "buttom_code_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);
    }
}
