/*
 * Subclass of DynamicMainPageFragment that binds its views and click handlers. onCreate installs a
 * private OnViewChangedNotifier, registers this fragment with it and restores the previous
 * notifier after super.onCreate. onCreateView falls back to inflating fragment_dynamic_mainpage
 * when the parent returns no view. onViewCreated then notifies listeners, and onViewChanged looks
 * up each view by id, attaches the city and sign-in click handlers and calls init. onDestroyView
 * clears the root and every bound view field.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.SimpleGridView;
import com.nornetia.elohas.view.banner.CycleBanner;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicMainPageFragment_
    extends DynamicMainPageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by findViewById; null before onCreateView and after onDestroyView.
     */
    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier must be current while registerListener runs, so this fragment is
        // added to viewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists yet or it was destroyed, and the null checks in
        // onViewChanged rely on that.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view supplied by the parent wins; otherwise the default layout is inflated without
        // attaching it to container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic_mainpage, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields drops references to the destroyed view tree while the fragment
        // instance lives on.
        rootView = null;
        swipeRefresh = null;
        categoryGrid = null;
        mainLayout = null;
        adBanner = null;
        signInText = null;
        noConfigImage = null;
        cityText = null;
        mainScrollView = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the views exist when onViewChanged binds them.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefresh = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        categoryGrid = ((SimpleGridView) hasViews.findViewById(R.id.gv_category));
        mainLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_main));
        adBanner = ((CycleBanner) hasViews.findViewById(R.id.cb_ads));
        signInText = ((TextView) hasViews.findViewById(R.id.tv_sign_in));
        noConfigImage = ((ImageView) hasViews.findViewById(R.id.iv_no_config));
        cityText = ((TextView) hasViews.findViewById(R.id.tv_city));
        mainScrollView = ((ScrollView) hasViews.findViewById(R.id.sv_main));
        // A view missing from the layout comes back null, so a handler is attached only where the
        // view was found.
        if (cityText!= null) {
            cityText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLocateCityClick();
                }

            });
        }
        if (signInText!= null) {
            signInText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSignInClick();
                }

            });
        }
        // init runs last, after every view field has been bound.
        init();
    }

    /**
     * A fragment builder for DynamicMainPageFragment, which can be used to create instances of DynamicMainPageFragment.
     * Call {@link #build()} to get a fragment created with the same bindings as this builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder
    {


        @Override
        public DynamicMainPageFragment build() {
            // Each build returns a new instance with the builder's collected arguments attached.
            DynamicMainPageFragment_ fragment = null;
            fragment = new DynamicMainPageFragment_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
