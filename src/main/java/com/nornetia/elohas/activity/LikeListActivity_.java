/*
 * Wraps LikeListActivity so that its list and refresh views are bound and initAll runs once the
 * layout is set, and offers builders that start it from a Context or either kind of Fragment.
 * onCreate sends listener registrations to this instance's notifier, puts the previous notifier
 * back, and only then sets the layout. Each setContentView overload notifies after setting
 * content, which calls onViewChanged to fill recyclerView and refreshLayout before initAll.
 * IntentBuilder_ remembers which fragment, if any, it was built from and picks the matching start
 * call.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LikeListActivity_ extends LikeListActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged on it reaches this
     * activity's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before registration and super.onCreate so those listeners
        // land on this instance's notifier, and restored afterwards so later objects are not tied
        // to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means views are bound only after super.onCreate has finished;
        // the setContentView override then triggers onViewChanged.
        setContentView(R.layout.activity_like_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ newIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ newIntentBuilder(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ newIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * The bundle is not read; registration goes to whichever notifier is current, which onCreate
     * has set to this instance's.
     */
    private void registerViewChangedListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before initAll so it can use them; an id missing from the
        // layout gives null.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        initAll();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, com.nornetia.elohas.activity.LikeListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), com.nornetia.elohas.activity.LikeListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.nornetia.elohas.activity.LikeListActivity_.class);
            this.supportFragment = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context;
         * the platform fragment gets options only from Jelly Bean on. A plain non-Activity Context
         * starts the activity with no request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult((intent), (requestCode));
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult((intent), (requestCode), (lastOptions));
                    } else {
                        fragment.startActivityForResult((intent), (requestCode));
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), (intent), (requestCode), (lastOptions));
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity((intent), (lastOptions));
                        } else {
                            context.startActivity((intent));
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
