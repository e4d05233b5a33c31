/*
 * Extends ExpressFragment to inflate fragment_express, bind rv_list and swipe_refresh_widget once
 * the view exists, and then call afterViews. During onCreate it installs its own notifier, so the
 * listener registers with that notifier; onViewCreated fires it, which leads to onViewChanged.
 * onDestroyView clears the views, so a recreated view is bound again. Instances come from
 * builder(), which attaches the arguments.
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

public final class ExpressFragment_
    extends ExpressFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in the fragment's own notifier makes registerOnViewChangedListener register
        // this fragment with it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_express, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // The references are reassigned in onViewChanged when a new view is created.
        recyclerView = null;
        swipeRefreshLayout = null;
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExpressFragment_ .FragmentBuilder_ builder() {
        return new ExpressFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding happens before afterViews, so setupViews sees non-null views.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {


        public ExpressFragment build() {
            ExpressFragment_ fragment_ = new ExpressFragment_();
            // args come from FragmentBuilder; ExpressFragment.onCreate reads "type" from them.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
