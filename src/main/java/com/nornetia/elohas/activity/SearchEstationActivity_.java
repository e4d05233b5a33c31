/*
 * Connects SearchEstationActivity to AndroidAnnotations at run time: it copies intent extras into
 * the annotated fields, binds views and click handlers once the content view is set, and only then
 * calls initViews. onCreate injects extras before super.onCreate and sets the layout afterwards,
 * so when onViewChanged runs, both the extras and the views are in place. IntentBuilder_ builds
 * the launching intent with extras keyed by the same field names that injectExtras_ reads, and
 * starts the activity for a result from a context, a platform fragment or a support fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.LevelArea;
import com.nornetia.elohas.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchEstationActivity_ extends SearchEstationActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Keys equal the field names; the builder's extra methods use the same strings, so
     * injectExtras_ finds them.
     */
    public static final String EXTRA_SELECTED_AREA = "mSelectedArea";
    public static final String EXTRA_AREAS = "mAreas";
    public static final String EXTRA_ESTATION_STR = "mEstationStr";
    public static final String EXTRA_CITY_ID = "mCityId";
    /**
     * Per-instance notifier; its listeners receive the view tree after every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one during onCreate, so the listener
        // registered in initFromBundle lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate and the notifier restore; this call triggers onViewChanged,
        // which ends in initViews.
        setContentView(R.layout.activity_search_estation);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies listeners, so views and clicks get bound whichever
     * one is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static SearchEstationActivity_.IntentBuilder_ intent(Context context) {
        return new SearchEstationActivity_.IntentBuilder_(context);
    }

    public static SearchEstationActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SearchEstationActivity_.IntentBuilder_(fragment);
    }

    public static SearchEstationActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchEstationActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id in the new view tree; a missing id leaves the field null.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_estation));
        areaSpinner = ((Spinner) hasViews.findViewById(R.id.sp_area));
        hintView = ((TextView) hasViews.findViewById(R.id.tv_hint));
        addressInput = ((ClearEditText) hasViews.findViewById(R.id.et_consignee_terminal_address));
        noEstationLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_no_estation));
        {
            // Click handlers attach only when the view exists in the layout.
            View view = hasViews.findViewById(R.id.tv_input_address);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchEstationActivity_.this.onInputAddressClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_cancle);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchEstationActivity_.this.onCancelClick();
                    }
                });
            }
        }
        // Runs last because initViews uses the fields bound above.
        initViews();
    }

    /**
     * Only keys present in the extras overwrite fields; absent keys keep the current values, such
     * as null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_SELECTED_AREA)) {
                mSelectedArea = ((LevelArea) extras_.getSerializable(EXTRA_SELECTED_AREA));
            }
            if (extras_.containsKey(EXTRA_AREAS)) {
                mAreas = ((ArrayList<LevelArea> ) extras_.getSerializable(EXTRA_AREAS));
            }
            if (extras_.containsKey(EXTRA_ESTATION_STR)) {
                mEstationStr = extras_.getString(EXTRA_ESTATION_STR);
            }
            if (extras_.containsKey(EXTRA_CITY_ID)) {
                mCityId = extras_.getString(EXTRA_CITY_ID);
            }
        }
    }

    /**
     * A new intent refreshes the extra fields, but initViews does not run again, so the spinner
     * and list built from the old extras stay as they are.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SearchEstationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchEstationActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, and the fragment is kept so the result
         * returns to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchEstationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchEstationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Uses the most specific launcher held: support fragment, then platform fragment, then an
         * Activity context; a plain context can only startActivity, so no result comes back and
         * requestCode is dropped. Options go along only on Jelly Bean and later, where the
         * overloads taking a Bundle exist.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public SearchEstationActivity_.IntentBuilder_ selectedArea(LevelArea selectedArea) {
            return super.extra("mSelectedArea", selectedArea);
        }

        /**
         * The cast selects the Serializable extra overload, matching getSerializable in
         * injectExtras_.
         */
        public SearchEstationActivity_.IntentBuilder_ areas(ArrayList<LevelArea> areas) {
            return super.extra("mAreas", (Serializable) areas);
        }

        public SearchEstationActivity_.IntentBuilder_ estationStr(String estationStr) {
            return super.extra("mEstationStr", estationStr);
        }

        public SearchEstationActivity_.IntentBuilder_ cityId(String cityId) {
            return super.extra("mCityId", cityId);
        }

    }

}
