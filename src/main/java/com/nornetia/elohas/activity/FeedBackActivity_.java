/*
 * Subclass of FeedBackActivity that inflates the feedback layout, binds its views and click
 * handlers, and offers a builder for launching the screen. In onCreate it installs its own
 * view-change notifier while the parent runs and registers itself as its listener. It then
 * restores the previous notifier and sets the content view. Each setContentView overload notifies
 * the listener, which looks up the views, wires taps to the parent's handlers and calls
 * initialize(). The nested builder picks how to start the activity from the fragment or context it
 * was made with.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackActivity_ extends FeedBackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: every setContentView call pushes a change through it, so
     * onViewChanged runs once for each content change on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping in this activity's notifier before init_ and super.onCreate makes any listener
        // registered during them attach here and not to another screen. The saved notifier is put
        // back right after, so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate, so the view lookups and initialize()
        // in onViewChanged run once the parent has been created.
        setContentView(R.layout.activity_feed_back);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after the parent inflates means findViewById in onViewChanged sees the new
        // hierarchy. Each call binds the views again and runs initialize() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.nornetia.elohas.activity.FeedBackActivity_.IntentBuilder_ intent(Context context)
    {
        return new com.nornetia.elohas.activity.FeedBackActivity_.IntentBuilder_(context);
    }

    public static com.nornetia.elohas.activity.FeedBackActivity_.IntentBuilder_ intent(Fragment fragment)
    {
        return new com.nornetia.elohas.activity.FeedBackActivity_.IntentBuilder_(fragment);
    }

    public static com.nornetia.elohas.activity.FeedBackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new com.nornetia.elohas.activity.FeedBackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Fields are filled from the current layout, and an id absent from it leaves the field
        // null, which is why the listeners below are guarded.
        contentInput = (EditText) hasViews.findViewById(R.id.et_content);
        countView = (TextView) hasViews.findViewById(R.id.tv_num);
        submitButton = (TextView) hasViews.findViewById(R.id.tv_submit);
        // The row and the text with the contact ids both route to onPhoneClick, so a tap on either
        // triggers the same action.
        View view = hasViews.findViewById(R.id.rl_contact_us);
        View view1 = hasViews.findViewById(R.id.tv_contact_us);
        if (submitButton != null)
        {
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    FeedBackActivity_.this.onSubmitClick();
                }
            });
        }
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view2)
                {
                    FeedBackActivity_.this.onPhoneClick();
                }
            });
        }
        if (view1 != null)
        {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view2)
                {
                    FeedBackActivity_.this.onPhoneClick();
                }
            });
        }
        // Runs last so the parent's setup sees every bound field and listener.
        initialize();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * Tries launchers in order: support fragment, framework fragment, an Activity context,
         * then a plain context. Only the first three can deliver a result; a plain context starts
         * the activity without the request code. The options bundle is passed only through the API
         * 16 overloads or the compat helper.
         */
        @Override
        public PostActivityStarter startForResult(int i)
        {
            Object obj;
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, i);
            } else
            if (fragment_ != null)
            {
                if (Build.VERSION.SDK_INT >= 16)
                {
                    fragment_.startActivityForResult(intent, i, lastOptions);
                } else
                {
                    fragment_.startActivityForResult(intent, i);
                }
            } else
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            if (Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
            obj = new PostActivityStarter(context);
            return ((PostActivityStarter) (obj));
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.nornetia.elohas.activity.FeedBackActivity_.class);
        }

        public IntentBuilder_(Fragment fragment1)
        {
            // The host activity, read through getActivity() when the builder is made, serves as
            // context, and the fragment is kept so the result returns to it.
            super(fragment1.getActivity(), com.nornetia.elohas.activity.FeedBackActivity_.class);
            fragment_ = fragment1;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment1)
        {
            super(fragment1.getActivity(), com.nornetia.elohas.activity.FeedBackActivity_.class);
            fragmentSupport_ = fragment1;
        }
    }

}
