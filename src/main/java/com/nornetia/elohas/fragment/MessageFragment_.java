/*
 * Subclass of MessageFragment that supplies its content view, binds the mainLayout and
 * refreshLayout fields, then calls setUp once the view exists. onCreate registers this instance on
 * its own notifier, onCreateView keeps the root view, and onViewCreated fires the notifier. That
 * call reaches onViewChanged, whose lookups go through findViewById against the kept root.
 * onDestroyView drops the root and both bound views, so lookups find nothing until the view is
 * created again.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFragment_ extends MessageFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only while this instance registers itself and the superclass
        // runs onCreate. The previous notifier is put back afterwards, so other registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups in those windows return
        // null.
        return (contentView == null) ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Used only when the superclass returns no view. It is inflated without attaching,
            // because the framework adds it to the container.
            contentView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        mainLayout = null;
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
        // Each call gives a new builder; build creates a MessageFragment_ carrying the builder's
        // arguments.
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainLayout = (LinearLayout) hasViews.findViewById(R.id.ll_main);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget);
        setUp();
    }

    public static class FragmentBuilder_ extends FragmentBuilder {

        public MessageFragment build() {
            MessageFragment_ fragment_ = new MessageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
