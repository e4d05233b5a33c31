/*
 * Binds PackageSubFrament's two views through AndroidAnnotations and then starts it. onCreate
 * makes this instance's notifier current so that injectExtras_ registers the fragment with it.
 * onViewCreated fires the notifier, and onViewChanged assigns recyclerView and refreshLayout from
 * rootView before calling initData. onCreateView inflates fragment_point when the superclass
 * supplies no view, and onDestroyView clears rootView and both bound fields.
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

public final class PackageSubFrament_
    extends PackageSubFrament
    implements HasViews, OnViewChangedListener
{


    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Putting the previous notifier back after super.onCreate keeps the listener registration
        // scoped to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectExtras_(savedInstanceState);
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
        // A superclass view takes priority; fragment_point is the fallback layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_point, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clears references to the destroyed views until the next onViewChanged binds new ones.
        recyclerView = null;
        refreshLayout = null;
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static PackageSubFrament_ .FragmentBuilder_ builder() {
        return new PackageSubFrament_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        // initData runs only after both fields are set, because setupList uses them straight away.
        initData();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return buildFragment();
        }

        /**
         * Builds the binding subclass with the builder's arguments; initData reads "type" from
         * them and defaults to "all".
         */
        public PackageSubFrament buildFragment() {
            PackageSubFrament_ fragment = new PackageSubFrament_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
