/*
 * Shows packages in four tabs, one per status ("all", "unshiped", "unsigned", "signed"). Each tab
 * is a sub-fragment that receives its status as a "type" argument. Titles come from
 * package_status_array and are paired with the fragments by position.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.NormalFragmentAdapter;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.PackageSubFrament_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_package_main)
public class PackageMainActivity extends BaseActivity {
    String currentType;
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
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // The order here must match the order of package_status_array, since the adapter pairs tab
        // titles and fragments by index.
        List<String> types = Arrays.asList("all", "unshiped", "unsigned", "signed");
        for (String type : types) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            PackageSubFrament_ fragment = new PackageSubFrament_();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        String[] titles = getResources().getStringArray(R.array.package_status_array);

        NormalFragmentAdapter normalFragmentAdapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(normalFragmentAdapter);
        // With four pages, a limit of 3 keeps every page alive, so switching tabs does not rebuild
        // the fragments.
        viewPager.setOffscreenPageLimit(3);
        // Bound after the adapter is set, so the tab strip can read the page titles.
        tabLayout.setViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }
}
