/*
 * Adds view binding, click handlers, launch extras and Intent building to the express activity.
 * onCreate swaps in this instance's OnViewChangedNotifier, so registerListenerAndReadExtras
 * registers the activity on it and reads the extras before super.onCreate; the previous notifier
 * is then restored. Every setContentView overload fires notifyViewChanged, which calls
 * onViewChanged. That method looks up the views, attaches the close and ad click handlers when
 * those views exist, and finally runs afterViews. IntentBuilder_ writes the currentItem extra that
 * readExtras later copies into initialTab.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.banner.CycleBanner;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyExpressActivity_
    extends MyExpressActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key written by IntentBuilder_.currentItem and read back by readExtras; both methods spell
     * out the literal, which has the same value as this constant.
     */
    public final static String currentItemKey = "currentItem";
    /**
     * Per-instance notifier; only listeners registered while it is swapped in during onCreate
     * receive its notifyViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before registration; otherwise this activity would register on
        // whatever notifier was current and never hear its own layout change.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListenerAndReadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier has already been restored, but this still reaches onViewChanged because the
        // setContentView overrides notify onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_express);
    }

    /**
     * Extras are read here, before super.onCreate, so initialTab already holds the requested tab
     * by the time afterViews runs.
     */
    private void registerListenerAndReadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Each overload calls the superclass first so the views exist, then notifies so onViewChanged
     * can find them.
     */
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

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intentBuilder(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null; only the close button and the ad image
        // are checked before listeners are set on them.
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.vp_express));
        adImage = ((ImageView) hasViews.findViewById(R.id.iv_ad));
        adRoot = ((LinearLayout) hasViews.findViewById(R.id.ll_ad_root));
        adBanner = ((CycleBanner) hasViews.findViewById(R.id.cb_ads));
        {
            View view = hasViews.findViewById(R.id.iv_ad_close);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyExpressActivity_ .this.hideAd();
                    }

                });
            }
        }
        if (adImage!= null) {
            adImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyExpressActivity_ .this.onAdClick();
                }

            });
        }
        // afterViews runs last, after every field above is bound and both click listeners are
        // attached.
        afterViews();
    }

    /**
     * If there are no extras or no currentItem key, initialTab is left as it was, so the field
     * keeps its default.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("currentItem")) {
                this.initialTab = bundle.getInt("currentItem");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so initialTab reflects the replacement Intent.
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Builds the Intent for this activity and starts it from whichever caller created the builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyExpressActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, and the fragment is kept so the result
         * is delivered to it.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyExpressActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MyExpressActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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

        /**
         * Stores the tab index under the currentItem key; for example, currentItem(1) makes
         * readExtras set initialTab to 1.
         */
        public IntentBuilder_ currentItem(int currentItem) {
            return super.extra("currentItem", currentItem);
        }

    }

}
