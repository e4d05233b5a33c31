/*
 * Extends TestActivity so that its two RatingTagView fields are looked up from the activity_test
 * layout and initViews runs as soon as that layout is installed. onCreate makes this activity a
 * listener on a private OnViewChangedNotifier. Every setContentView overload then fires that
 * notifier, which calls onViewChanged to bind the views. The nested IntentBuilder_ builds an
 * Intent aimed at this class and starts it from a Context, a platform Fragment or a support
 * Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.RatingTagView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_ extends TestActivity implements HasViews, OnViewChangedListener {
    
    /**
     * Per-instance notifier: only the listener registered while it is current in onCreate hears
     * about this activity's content changes.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only around super.onCreate, so the listener registered next
        // attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still goes through the overridden
        // setContentView, which triggers onViewChanged and so initViews.
        setContentView(R.layout.activity_test);
    }

    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the layout exists before findViewById runs in onViewChanged;
        // the same holds for the two other overloads.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume rtv_tag and rtv_second are RatingTagView in the current layout; an id
        // that is absent leaves the field null rather than failing here.
        firstTagView = ((RatingTagView) hasViews.findViewById(R.id.rtv_tag));
        secondTagView = ((RatingTagView) hasViews.findViewById(R.id.rtv_second));
        // Runs only after both fields are assigned, so initViews can use them.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_  > {

        private android.app.Fragment activitySupportFragment;
        private android.support.v4.app.Fragment fragmentSupportFragment;

        public IntentBuilder_(Context context) {
            super(context, TestActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            activitySupportFragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragmentSupportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupportFragment!= null) {
                fragmentSupportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (activitySupportFragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activitySupportFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        activitySupportFragment.startActivityForResult(intent, requestCode);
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
