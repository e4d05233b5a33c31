/*
 * Feeds a ViewPager with the "my parcels" fragments, pairing each page with one of three fixed
 * titles.
 */
package com.nornetia.elohas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nornetia.elohas.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIPTION:我的快递fragment表示器.
 */

public class ExpressFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Titles are matched to pages by index, so the fragment list should have at most three entries
     * or getPageTitle throws.
     */
    private final String titles[] = new String[]{"全部", "未取件", "已取件"};
    private List<BaseFragment> fragments;

    public ExpressFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<BaseFragment>();
    }

    public ExpressFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the pager sees the change only when
     * refreshed.
     */
    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title by the same position as the fragment.
        return titles[position];
    }
}
