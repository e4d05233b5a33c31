/*
 * Binds the views of OnePieceDetailActivity, wires its tv_rule click and supplies launch helpers.
 * onCreate runs the parent onCreate, which registers on EventBus, with this instance's notifier
 * temporarily installed and this object registered on it. It then restores the old notifier and
 * sets the layout. Any setContentView overload then triggers onViewChanged, which binds the pager
 * and tab layout, attaches the rule click and runs initAfterViews, so initData reads the intent
 * before initView builds the pages. IntentBuilder_ starts this class from a Context, a platform
 * Fragment or a support Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.nornetia.elohas.R;
import com.nornetia.elohas.view.NoScrollViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnePieceDetailActivity_
        extends OnePieceDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * This notifier holds only this activity's listener, and it fires on every content change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only for the parent onCreate, and the saved notifier is put back
        // immediately after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // The listener goes onto the notifier installed just above, not onto the one being
        // replaced.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set here, so view binding and the reading of the "data" extra happen after
        // EventBus registration.
        setContentView(R.layout.activity_merchandise_detail);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change goes through onViewChanged and initAfterViews, so setting content
        // twice would rebuild the fragment list.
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

    public static OnePieceDetailActivity_.IntentBuilder_ intent(Context context) {
        return new OnePieceDetailActivity_.IntentBuilder_(context);
    }

    public static OnePieceDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OnePieceDetailActivity_.IntentBuilder_(fragment);
    }

    public static OnePieceDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new OnePieceDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if its id is missing from the current layout.
        viewPager = ((NoScrollViewPager) hasViews.findViewById(R.id.vp_merchandise));
        tabLayout = ((SlidingTabLayout) hasViews.findViewById(R.id.tabLayout));
        View view = hasViews.findViewById(R.id.tv_rule);
        // If tv_rule is missing, no listener is attached and the rule dialog cannot open.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnePieceDetailActivity_.this.onRuleClick();
                }
            });
        }
        // This goes last because initView needs both the pager and the tab layout to be bound
        // already.
        initAfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OnePieceDetailActivity_.IntentBuilder_> {

        /**
         * Only one of these fields is assigned, by whichever constructor ran, and startForResult
         * branches on it.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, OnePieceDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its host activity is used as the launch
            // context.
            super(fragment.getActivity(), OnePieceDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OnePieceDetailActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks go from support fragment, to platform fragment, to context. The first one
            // present launches the activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // Launch options are forwarded only from API 16 on, and older systems launch
                    // without them.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot return a result, so it gets a plain
                    // start that ignores requestCode.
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
            // The starter is built from the context, which for the fragment constructors is the
            // fragment's host activity.
            return new PostActivityStarter(context);
        }

    }

}
