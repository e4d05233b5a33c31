/*
 * Binds MessageCommentPraiseListActivity's views through AndroidAnnotations and supplies intent
 * builders for launching it. onCreate makes this activity's own OnViewChangedNotifier current
 * while registering itself as a listener, restores the previous notifier, and then sets the
 * layout. Every setContentView overload fires the notifier, which calls onViewChanged to look up
 * the three views by id and run _afterViews. As a result the parent's setup code runs only once
 * the content view exists.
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

public final class MessageCommentPraiseListActivity_
    extends MessageCommentPraiseListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration below land in onViewChangedNotifier_ instead of
        // whichever notifier was current; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, once the notifier holds this listener, so the notification it triggers
        // reaches onViewChanged.
        setContentView(R.layout.activity_notification_list);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because every overload fires the notifier, the views are looked up again and _afterViews
        // runs again whenever the content is replaced, not only the first time.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Each factory fixes where the launch comes from: the Fragment variants use the fragment's
     * activity as context and keep the fragment so startForResult can start from it.
     */
    public static MessageCommentPraiseListActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new MessageCommentPraiseListActivity_.IntentBuilder_(context);
    }

    public static MessageCommentPraiseListActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new MessageCommentPraiseListActivity_.IntentBuilder_(fragment);
    }

    public static MessageCommentPraiseListActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment fragment) {
        return new MessageCommentPraiseListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the widget type that the matching parent field declares.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        _afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageCommentPraiseListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MessageCommentPraiseListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageCommentPraiseListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MessageCommentPraiseListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks how to launch. A support fragment starts the activity for a result without
         * lastOptions, and an Activity context goes through ActivityCompat with options. Otherwise
         * a platform fragment or a plain context is used, with options passed only on JELLY_BEAN
         * and later.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                        return new PostActivityStarter(context);
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (fragment_!= null) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    if (fragment_ != null) {
                        fragment_.startActivityForResult(intent, requestCode);
                    } else {
                        // requestCode is not used on this path, because Context.startActivity
                        // takes none.
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
