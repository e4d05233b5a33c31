/*
 * Subclass of MyFreeGetFragment that supplies its content view, binds recyclerView and
 * refreshLayout, then runs init, which builds the list and starts the first request. onCreate
 * registers this instance on its own notifier, onCreateView keeps the root view, and onViewCreated
 * fires the notifier. That call reaches onViewChanged, whose lookups go through findViewById
 * against the kept root. onDestroyView clears the root and both bound views, which the
 * superclass's null check on refreshLayout relies on.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFreeGetFragment_ extends MyFreeGetFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only during this instance's registration and the superclass
        // onCreate. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView == null) ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Fallback when the superclass returns no view. It is inflated unattached, because the
            // framework adds it to the container.
            contentView = inflater.inflate(R.layout.fragment_express, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        recyclerView = null;
        refreshLayout = null;
    }

    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        // build creates a MyFreeGetFragment_ carrying the builder's arguments, which init reads
        // for "type".
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder {

        public MyFreeGetFragment build() {
            MyFreeGetFragment_ fragment_ = new MyFreeGetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
