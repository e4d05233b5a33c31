/*
 * Binds the package home screen's views and click handlers onto PackageMainFragment through
 * AndroidAnnotations. onCreate makes this instance's notifier the current one while the superclass
 * is created, so the registration in injectExtras_ attaches this fragment as its listener. After
 * onViewCreated, the notifier calls onViewChanged. That method looks up the four view fields,
 * wires five clickable views to the superclass handlers and then calls init. Views are searched
 * only under rootView, which is set in onCreateView and cleared, with the bound fields, in
 * onDestroyView. FragmentBuilder_ creates instances that carry arguments.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PackageMainFragment_
    extends PackageMainFragment
    implements HasViews, OnViewChangedListener
{


    /**
     * Root of the fragment's layout. findViewById searches only beneath it, and it is null before
     * onCreateView and after onDestroyView.
     */
    private View rootView;

    /**
     * Notifier owned by this instance. onViewCreated fires it, so onViewChanged runs only once a
     * view exists.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while creation runs, so
        // registerOnViewChangedListener in injectExtras_ adds this fragment to it. The previous
        // notifier is put back afterwards, so registration stays scoped to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of failing while no view exists. A missing view id likewise yields
        // null, which is why onViewChanged checks each click target before using it.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority. fragment_package_main is inflated only
        // when the superclass returns null, with attachToRoot false because the fragment manager
        // attaches the view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_package_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every reference into the destroyed view hierarchy, so no stale views are held
        // until onCreateView and onViewChanged bind new ones.
        rootView = null;
        estationRecyclerView = null;
        estationTopLayout = null;
        packageRecyclerView = null;
        swipeRefreshLayout = null;
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starting point for creating the fragment with arguments, for example builder().build().
     */
    public static PackageMainFragment_ .FragmentBuilder_ builder() {
        return new PackageMainFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The four typed fields are assigned without a null check. An id absent from the layout
        // leaves its field null.
        estationRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_estation));
        estationTopLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_e_station_top));
        packageRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_all_pkg));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        View view_1 = hasViews.findViewById(R.id.tv_import_package);
        View view_2 = hasViews.findViewById(R.id.ll_input);
        View view_3 = hasViews.findViewById(R.id.tv_scan);
        View view_4 = hasViews.findViewById(R.id.tv_all_pkg_more);
        View view_5 = hasViews.findViewById(R.id.tv_e_station_more);
        //如果找到控件，再进行设置
        if (view_1 != null) {
            view_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Qualified with the outer class because inside the anonymous listener plain
                    // this refers to the OnClickListener.
                    PackageMainFragment_ .this.onImportClick();
                }

            }
            );
        }
        if (view_2 != null) {
            view_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PackageMainFragment_ .this.onQueryClick();
                }

            }
            );
        }
        if (view_3 != null) {
            view_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PackageMainFragment_ .this.onCaptureClick();
                }

            }
            );
        }
        if (view_4 != null) {
            view_4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PackageMainFragment_ .this.onPackageClick();
                }

            }
            );
        }
        if (view_5 != null) {
            view_5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PackageMainFragment_ .this.onMyExpressClick();
                }

            }
            );
        }
        // Runs last, after every field and listener is bound, so init can rely on them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return buildFragment();
        }

        /**
         * Creates the binding subclass, typed as the base class, and hands it the arguments the
         * builder collected. The lifecycle above therefore runs for every fragment built this way.
         */
        public PackageMainFragment buildFragment() {
            PackageMainFragment_ fragment = new PackageMainFragment_();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
