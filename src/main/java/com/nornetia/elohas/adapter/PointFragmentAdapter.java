/*
 * Feeds a ViewPager two pages whose fragments come from a caller-supplied list and whose titles
 * come from a fixed two-entry array. Page count follows the list size, but titles exist only for
 * positions 0 and 1.
 */
package com.nornetia.elohas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nornetia.elohas.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PointFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Titles are paired with pages by index. A list of more than two fragments makes getPageTitle
     * throw ArrayIndexOutOfBoundsException for position 2 and up.
     */
    private final String[] titles = {"获得积分", "积分消耗"};
    private List<BaseFragment> fragments;

    public PointFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change what the pager sees.
     */
    public PointFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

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
        return titles[position];
    }
}
