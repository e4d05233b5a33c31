/*
 * Binds the views of MySnatchCoinActivity, wires its rule click and offers helpers to launch it.
 * onCreate swaps in this instance's notifier while the parent onCreate runs, restores the previous
 * notifier, and then sets the layout. Every setContentView overload tells the notifier the content
 * changed, which calls onViewChanged. onViewChanged looks up the views, attaches the tv_rule
 * listener and finally runs initAfterViews. The static intent methods return an IntentBuilder_
 * that starts this class from a Context, a platform Fragment or a support Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MySnatchCoinActivity_
        extends MySnatchCoinActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Each activity instance has its own notifier, so listeners registered here fire only for this
     * activity's content.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back whatever notifier was installed before, so it can be put back
        // once the parent onCreate has finished. This keeps the notifier from leaking to other
        // objects created later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // The registration goes to the notifier that is installed at this moment, which is this
        // instance's notifier after the swap above.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate, so EventBus registration has already
        // happened when the views are bound.
        setContentView(R.layout.activity_my_snatch_coin);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after the content is in place, so findViewById in onViewChanged can
        // see the new views. A second setContentView call would bind the views again and rebuild
        // the pager.
        notifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged((HasViews) this);
    }

    public static MySnatchCoinActivity_.IntentBuilder_ intent(Context context) {
        return new MySnatchCoinActivity_.IntentBuilder_(context);
    }

    public static MySnatchCoinActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MySnatchCoinActivity_.IntentBuilder_(fragment);
    }

    public static MySnatchCoinActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MySnatchCoinActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled from whatever content is current. If an id is missing from the
        // layout, its field becomes null.
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.vp_point));
        totalPointView = ((TextView) hasViews.findViewById(R.id.tv_total_point));
        View view = hasViews.findViewById(R.id.tv_rule);
        // Without this check, a layout that lacks tv_rule would crash here. With it, the rule
        // click is simply not wired.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySnatchCoinActivity_.this.onRuleClick();
                }
            });
        }
        // This runs last, so initView already sees every bound field.
        initAfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MySnatchCoinActivity_.IntentBuilder_> {

        /**
         * Only the field matching the constructor that was used is set. startForResult chooses how
         * to launch by checking which field is non-null.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MySnatchCoinActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is used as the launch context, so the fragment must already be
            // attached to an activity.
            super(fragment.getActivity(), MySnatchCoinActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MySnatchCoinActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The checks run in order: support fragment, then platform fragment, then plain
            // context. The result therefore goes back to whichever caller built the intent.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // The Bundle-options overload needs API 16. On older systems lastOptions is
                    // dropped.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot receive a result. It falls back to
                    // a plain start, and requestCode is ignored.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
