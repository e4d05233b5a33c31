/*
 * Subclass of FreeGetActivity that reads the launch extras, binds the layout's views and ad click
 * handlers, and provides a builder for starting the screen with those extras. onCreate registers
 * this activity on its own notifier while the parent is created. It reads the extras before any
 * view work and then sets the content view, whose notification runs onViewChanged and finally the
 * parent's init(). setIntent reads the extras again, and the nested builder writes them under the
 * same keys.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.banner.CycleBanner;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeGetActivity_ extends FreeGetActivity implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keys for the extras: groupId travels under "id", not under its own field name.
     */
    public static final String EXTRA_CURRENT_ITEM = "currentItem";
    public static final String EXTRA_ID = "id";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Routes listener registrations made during init_ and the parent's onCreate to this
        // activity's notifier, then restores the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_free_get);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before the layout is set, so currentItem and groupId hold their
        // launch values when init builds the tabs.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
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

    public static com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_ intent(Context context)
    {
        return new com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_(context);
    }

    public static com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_ intent(Fragment fragment)
    {
        return new com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_(fragment);
    }

    public static com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        tabLayout = (TabLayout) hasViews.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) hasViews.findViewById(R.id.vp_free_get);
        cycleBanner = (CycleBanner) hasViews.findViewById(R.id.cb_ads);
        adImage = (ImageView) hasViews.findViewById(R.id.iv_ad);
        adRoot = (LinearLayout) hasViews.findViewById(R.id.ll_ad_root);
        // The close button is looked up only to attach its listener and is not stored in a field.
        View view = hasViews.findViewById(R.id.iv_ad_close);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    FreeGetActivity_.this.onCloseAd();
                }
            });
        }
        // adImage both shows the floating ad and opens its link when tapped.
        if (adImage != null)
        {
            adImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    FreeGetActivity_.this.onAdClick();
                }
            });
        }
        // init runs after every field above is bound, because the parent's initView uses
        // tabLayout, viewPager and cycleBanner directly.
        init();
    }

    private void readExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        // A missing key keeps the field's current value, so a first launch without extras starts
        // on tab 0 with group 0.
        if (extras_ != null)
        {
            if (extras_.containsKey("currentItem"))
            {
                currentItem = extras_.getInt("currentItem");
            }
            if (extras_.containsKey("id"))
            {
                groupId = extras_.getInt("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Only the fields change here; the tabs and fragments built in init keep the values read
        // at creation.
        readExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * Same launch order as the other builders: support fragment, framework fragment, Activity
         * context, then plain context without a result.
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

        public com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_ currentItem(int currentItem)
        {
            return super.extra("currentItem", currentItem);
        }

        public com.nornetia.elohas.activity.FreeGetActivity_.IntentBuilder_ groupId(int groupId)
        {
            // Stored under "id", the same key that readExtras copies into groupId.
            return super.extra("id", groupId);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.nornetia.elohas.activity.FreeGetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment1)
        {
            super(fragment1.getActivity(), com.nornetia.elohas.activity.FreeGetActivity_.class);
            fragment_ = fragment1;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment1)
        {
            super(fragment1.getActivity(), com.nornetia.elohas.activity.FreeGetActivity_.class);
            fragmentSupport_ = fragment1;
        }
    }

}
