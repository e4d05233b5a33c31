/*
 * Supplies a ViewPager with a list of BaseFragment pages and a parallel array of tab titles. A
 * parenthesised part of a title, such as a count, is styled in a smaller, coloured span.
 */
package com.nornetia.elohas.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.nornetia.elohas.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供fragment和标题的adapter
 */

public class NormalFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private String[] titles;

    /**
     * Both collections are stored as given. The titles array must have an entry for every fragment
     * position.
     */
    public NormalFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Starts with an empty mutable fragment list that callers fill through getFragments or replace
     * with setFragments.
     */
    public NormalFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        fragments = new ArrayList<>();
        this.titles = titles;
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragment list, so a shorter titles array throws when
        // a later page's title is asked for.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title = titles[position];
        int start, end;
        // For "Orders(3)", start is 6 and end is 8, so the span from 6 to 9 covers "(3)". It is
        // drawn in #ffbc5c at 85% size. Titles without both brackets are returned plain.
        if (title.contains("(") && title.contains(")")) {
            SpannableString ss = new SpannableString(title);
            start = title.indexOf("(");
            end = title.indexOf(")");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffbc5c")), start, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.85f), start, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
        return title;
    }
}
