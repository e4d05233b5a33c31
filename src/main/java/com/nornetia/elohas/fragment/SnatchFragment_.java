/*
 * Subclass of SnatchFragment that binds its view fields and runs initViews once the view exists.
 * onCreate registers this instance with its own OnViewChangedNotifier, and onViewCreated fires
 * that notifier. onViewChanged then looks up the list and the refresh widget by id before calling
 * initViews. onDestroyView clears the view references, and builder() creates instances that carry
 * the argument bundle SnatchFragment.onCreate reads.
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

public final class SnatchFragment_
        extends SnatchFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around super.onCreate, so registration goes to
        // this fragment's notifier, and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to inflating the layout named in @EFragment when the superclass supplies
            // no view.
            rootView = inflater.inflate(R.layout.fragment_point, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not held; the fields are bound again on the
        // next onViewChanged.
        rootView = null;
        recyclerView = null;
        swipeRefresh = null;
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        swipeRefresh = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        // initViews runs only after both fields are set, because setupList uses them.
        initViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder
    {


        public SnatchFragment build() {
            SnatchFragment_ fragment_ = new SnatchFragment_();
            // Passes the builder's argument bundle, whose "type" key SnatchFragment.onCreate
            // reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
