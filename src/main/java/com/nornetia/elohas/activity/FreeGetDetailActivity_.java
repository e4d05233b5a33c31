/*
 * Subclass of FreeGetDetailActivity that fills the detail and aboutId fields from the launch
 * extras, binds the pager, tab strip and rule button, and builds intents carrying those extras.
 * The extras are read in onCreate before the parent runs and before the content view is set. That
 * puts them in place when the view notification calls the parent's init(). setIntent reads them
 * again, and the builder's setters use the same keys that readExtras looks for.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.view.NoScrollViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeGetDetailActivity_ extends FreeGetDetailActivity implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keys shared by the builder's setters and readExtras.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_ABOUT_ID = "aboutId";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Routes listener registrations made during init_ and the parent's onCreate to this
        // activity's notifier, then restores the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_merchandise_detail);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading here, ahead of setContentView, matters because the parent's initView
        // dereferences detail.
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

    public static com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_ intent(Context context)
    {
        return new com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_(context);
    }

    public static com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_ intent(Fragment fragment)
    {
        return new com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_(fragment);
    }

    public static com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // The casts assume these ids name a NoScrollViewPager and a SlidingTabLayout in the
        // layout; any other type throws ClassCastException.
        viewPager = (NoScrollViewPager) hasViews.findViewById(R.id.vp_merchandise);
        tabLayout = (SlidingTabLayout) hasViews.findViewById(R.id.tabLayout);
        // The rule text is looked up only to route taps to onRuleClick.
        View view = hasViews.findViewById(R.id.tv_rule);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    FreeGetDetailActivity_.this.onRuleClick();
                }
            });
        }
        // init comes after the fields are bound, because initView hands viewPager to tabLayout.
        init();
    }

    private void readExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
        {
            // An absent key leaves the field as it was, so a launch without "data" leaves detail
            // null when initView reads its count.
            if (extras_.containsKey("data"))
            {
                // The stored value must be a BusinessFreeGetDetail, or this cast throws
                // ClassCastException.
                detail = (BusinessFreeGetDetail)extras_.getSerializable("data");
            }
            if (extras_.containsKey("aboutId"))
            {
                aboutId = extras_.getString("aboutId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Only the fields are refreshed; the fragments made in initView keep the earlier detail.
        readExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * Launches through the support fragment, the framework fragment, an Activity context or a
         * plain context, in that order; only a plain context starts without the request code.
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

        public com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_ setDetail(BusinessFreeGetDetail detail)
        {
            // Stored under "data"; readExtras takes it back with getSerializable.
            return super.extra("data", detail);
        }

        public com.nornetia.elohas.activity.FreeGetDetailActivity_.IntentBuilder_ setAboutId(String aboutId)
        {
            // Any non-empty value here makes the screen open on the comments tab.
            return super.extra("aboutId", aboutId);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.nornetia.elohas.activity.FreeGetDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment1)
        {
            super(fragment1.getActivity(), com.nornetia.elohas.activity.FreeGetDetailActivity_.class);
            fragment_ = fragment1;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment1)
        {
            super(fragment1.getActivity(), com.nornetia.elohas.activity.FreeGetDetailActivity_.class);
            fragmentSupport_ = fragment1;
        }
    }

}
