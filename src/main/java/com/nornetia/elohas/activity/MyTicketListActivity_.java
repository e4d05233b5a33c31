/*
 * Binds the views of MyTicketListActivity and offers launch helpers for it. During onCreate, this
 * instance's notifier is installed only while the parent onCreate runs, and this object is
 * registered on it. The layout is set afterwards. Each setContentView overload then fires the
 * notifier, whose callback onViewChanged fills the title, list and refresh fields and calls
 * initAfterViews, which starts the first ticket request. IntentBuilder_ launches this class from a
 * Context, a platform Fragment or a support Fragment, optionally waiting for a result.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class MyTicketListActivity_
        extends MyTicketListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The notifier belongs to this instance, so only this activity's content changes trigger its
     * binding.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previously installed notifier is saved so it can be reinstated right after the
        // parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what leads, through the overload below, to binding and the
        // first ticket request.
        setContentView(R.layout.activity_like_list);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // onViewChanged runs only after the new content is attached, so its lookups succeed.
        // Calling setContentView again would run initAfterViews again and send another page
        // request.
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

    public static MyTicketListActivity_.IntentBuilder_ intent(Context context) {
        return new MyTicketListActivity_.IntentBuilder_(context);
    }

    public static MyTicketListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyTicketListActivity_.IntentBuilder_(fragment);
    }

    public static MyTicketListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MyTicketListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click handlers are wired here: refresh, load-more and row taps are all set up in
        // initView.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        // This call must stay after the three lookups, because initView uses all of them straight
        // away.
        initAfterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyTicketListActivity_.IntentBuilder_> {

        /**
         * At most one of these fields is non-null, depending on which constructor built the
         * builder.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MyTicketListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so a fragment that is not attached
            // cannot be used here.
            super(fragment.getActivity(), MyTicketListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyTicketListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, and its start call carries no options Bundle.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // lastOptions is passed only on API 16 and later, where that overload exists.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity context can get a result back. Any other context starts the
                    // screen without one.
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
            // The returned starter wraps the builder's context rather than the fragment.
            return new PostActivityStarter(context);
        }

    }

}
