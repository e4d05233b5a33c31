/*
 * Binds SystemNotificationListActivity's title, list and refresh layout, and provides the ways to
 * launch it. In onCreate this instance's notifier is made current around the superclass's onCreate
 * so the activity registers as its own view listener, and then the layout is set. Each
 * setContentView overload notifies the listener, and onViewChanged fills the three fields before
 * calling initViews, which starts the first load. IntentBuilder_ opens the screen from a context,
 * a platform fragment or a support fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemNotificationListActivity_ extends SystemNotificationListActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate. It is notified from each setContentView
     * overload.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is saved here and put back after super.onCreate, so the
        // swap lasts only for this activity's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the view fields are bound only from this point on.
        setContentView(R.layout.activity_notification_list);
    }

    private void registerViewChangedListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Entry points for building the launch intent. Each one uses the matching IntentBuilder_
     * constructor.
     */
    public static SystemNotificationListActivity_.IntentBuilder_ intent(Context context) {
        return new SystemNotificationListActivity_.IntentBuilder_(context);
    }

    public static SystemNotificationListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SystemNotificationListActivity_.IntentBuilder_(fragment);
    }

    public static SystemNotificationListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SystemNotificationListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        messageList = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        // initViews runs only after all three fields are assigned, since initView configures each
        // of them and initListener starts loading.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SystemNotificationListActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SystemNotificationListActivity_.class);
        }

        /**
         * The fragment's host activity is the context the intent is built with. The fragment
         * itself is kept so that startForResult launches through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SystemNotificationListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SystemNotificationListActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context. For a
         * non-Activity context it falls back to plain startActivity, where the request code has no
         * effect.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
