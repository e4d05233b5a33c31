/*
 * Extends OpenKeyActivity with the wiring its annotations ask for: it reads the "showBottom"
 * extra, binds the tab, pager and bottom-bar views once a layout is set, attaches the scan click
 * handler and then calls init. onCreate reads the extras before the parent's onCreate and sets the
 * layout afterwards. Each setContentView overload routes into onViewChanged. IntentBuilder_ builds
 * a launch intent, optionally carrying showBottom, and starts it from a context, a platform
 * fragment or a support fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenKeyActivity_
    extends OpenKeyActivity
    implements HasViews, OnViewChangedListener {


    /**
     * Key written by withShowBottom and read by loadExtras; if the two disagree, the flag keeps
     * its default true.
     */
    public final static String EXTRA_SHOW_BOTTOM = "showBottom";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around the parent's onCreate sends view-change registrations made in
        // that window to this instance; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read first, so showBottom holds the intent value by the time init decides the
        // bar's visibility.
        registerListenerAndLoadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the override below, which binds the views
        // and runs init.
        setContentView(R.layout.activity_open_key);
    }

    private void registerListenerAndLoadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ getIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ getIntentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ getIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.vp_express));
        bottomLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_bottom));
        // The scan entry is optional in the layout: when it is absent, no listener is set and
        // onScanCodeClick can never fire.
        View scanCodeView = hasViews.findViewById(R.id.ll_scan_code);
        if (scanCodeView!= null) {
            scanCodeView .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onScanCodeClick();
                }

            }
            );
        }
        // init comes last because initView needs bottomLayout, viewPager and tabLayout already
        // assigned.
        init();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_SHOW_BOTTOM)) {
                // Only an explicit extra overrides the field; with no extras or no key, it stays
                // true or keeps an earlier value.
                showBottom = extras_.getBoolean(EXTRA_SHOW_BOTTOM);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates showBottom, but the bar's visibility was set in init and does not
        // change here.
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OpenKeyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OpenKeyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OpenKeyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment wins over platform fragment, which wins over the context, so a
            // builder made from a fragment routes the result back to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity context can receive a result; any other context just starts
                    // the screen, and the request code is lost.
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

        public IntentBuilder_ withShowBottom(boolean showBottom) {
            return super.extra(EXTRA_SHOW_BOTTOM, showBottom);
        }

    }

}
