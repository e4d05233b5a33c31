/*
 * Subclass of GuideActivity that binds its views and click handlers. During onCreate it makes its
 * own notifier the current one and registers itself with it. setContentView then inflates the
 * layout and notifies that notifier, which calls onViewChanged. onViewChanged looks up the pager
 * and both buttons, routes their clicks to close and onNextClick, and finally runs initAll.
 * IntentBuilder_ starts this class from a Context, a framework Fragment or a support Fragment,
 * optionally for a result.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nornetia.elohas.R;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuideActivity_
    extends GuideActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It collects the listeners registered while it is the current
     * notifier, and each setContentView variant fires it.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the duration of super.onCreate. Listener
        // registrations in that window go to notifier_, and the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the override below, so onViewChanged and initAll run
        // here, inside onCreate, after the notifier has been restored.
        setContentView(R.layout.activity_guide);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies after inflating. Calling any of them again looks the
     * views up again and runs initAll again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    /**
     * Static entry points for building an intent that targets this class; the argument decides how
     * startForResult launches it.
     */
    public static GuideActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new GuideActivity_.IntentBuilder_(context);
    }

    public static GuideActivity_.IntentBuilder_ intentBuilder(android.app.Fragment fragment) {
        return new GuideActivity_.IntentBuilder_(fragment);
    }

    public static GuideActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new GuideActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an ID missing from the current layout. The click hookups
        // below only attach to buttons that were found.
        viewPager = ((VerticalViewPager) hasViews.findViewById(R.id.vp_guide));
        tryNowButton = ((ImageView) hasViews.findViewById(R.id.btn_try_now));
        nextButton = ((ImageView) hasViews.findViewById(R.id.btn_next));
        if (tryNowButton!= null) {
            tryNowButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }
            });
        }
        // Called last so the view fields are assigned before initView uses them.
        initAll();
    }

    /**
     * Holds at most one fragment, depending on the constructor used. startForResult checks the
     * support fragment, then the framework fragment, then the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GuideActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuideActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Takes its context from the fragment's activity. The fragment is kept so the result
            // is delivered to the fragment rather than the activity.
            super(fragment.getActivity(), GuideActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GuideActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // Fragment.startActivityForResult with an options bundle exists only from API
                    // 16, so older versions start without the builder's options.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            // A Context that is not an Activity cannot receive results, so
                            // requestCode is dropped here and the activity is simply started.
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
