/*
 * Connects MessageCommentReplyListActivity to AndroidAnnotations view injection and provides
 * intentBuilder entry points for starting it. Setup runs in a fixed order: a private notifier is
 * made current, this activity registers with it, the parent's onCreate runs, the old notifier
 * comes back, and only then is the layout set. Setting the layout triggers onViewChanged, which
 * fills titleView, recyclerView and swipeRefreshLayout and then calls _afterViews, so the parent's
 * initView always sees bound views.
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

public final class MessageCommentReplyListActivity_
    extends MessageCommentReplyListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is kept here so it can be
        // restored once registration is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        // super.onCreate runs while this notifier is still current, so anything that registers
        // during it joins the same notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content after the restore still reaches onViewChangedNotifier_, because each
        // setContentView override fires that field directly.
        setContentView(R.layout.activity_notification_list);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static MessageCommentReplyListActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new MessageCommentReplyListActivity_ .IntentBuilder_(context);
    }

    public static MessageCommentReplyListActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new MessageCommentReplyListActivity_ .IntentBuilder_(fragment);
    }

    public static MessageCommentReplyListActivity_ .IntentBuilder_ intentBuilder(android.support.v4.app.Fragment fragment) {
        return new MessageCommentReplyListActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before _afterViews is called, so initView can use them directly.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        _afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MessageCommentReplyListActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MessageCommentReplyListActivity_ .class);
        }

        /**
         * The platform fragment's activity becomes the context, and the fragment is kept so
         * startForResult can start the activity from it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MessageCommentReplyListActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MessageCommentReplyListActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * For example, a builder made from an Activity with no fragment takes the ActivityCompat
         * branch with lastOptions and returns early. A builder made from a platform fragment on
         * JELLY_BEAN or later calls fragment_.startActivityForResult with the options as well.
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
                    // Before JELLY_BEAN the options bundle is dropped, since the older calls used
                    // here take none.
                    if (fragment_ != null) {
                        fragment_.startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
