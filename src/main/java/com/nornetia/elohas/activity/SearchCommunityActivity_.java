/*
 * Subclass of SearchCommunityActivity that reads its extras, binds its views and starts it through
 * an intent builder. During onCreate it makes its own OnViewChangedNotifier the current one,
 * registers itself and copies the "currentCity" extra. It then runs the superclass onCreate and
 * restores the previous notifier. Setting the activity_search_community_list layout fires
 * onViewChanged, which assigns the four view fields, binds tv_selected_city to openCityList and
 * runs initAll. The nested IntentBuilder_ can set the currentCity extra and start this class from
 * a Context or either kind of Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.ClearEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchCommunityActivity_
    extends SearchCommunityActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key that the builder writes and that injectExtras reads.
     */
    public final static String EXTRA_CURRENT_CITY = "currentCity";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so initAll runs only after the superclass setup.
        setContentView(R.layout.activity_search_community_list);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before super.onCreate and before the layout is set, so currentCity
        // is already filled when initAll reaches initView.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the instance notifier after the hierarchy is in place, and each call
        // runs onViewChanged and initAll again.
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

    public static SearchCommunityActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SearchCommunityActivity_.IntentBuilder_(context);
    }

    public static SearchCommunityActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new SearchCommunityActivity_.IntentBuilder_(fragment);
    }

    public static SearchCommunityActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment fragment) {
        return new SearchCommunityActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is missing from the layout leaves its field null.
        selectedCityView = ((TextView) hasViews.findViewById(R.id.tv_selected_city));
        searchView = ((ClearEditText) hasViews.findViewById(R.id.search_view));
        noDataLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_no_data));
        cityListView = ((RecyclerView) hasViews.findViewById(R.id.lv_city_list));
        if (selectedCityView!= null) {
            selectedCityView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchCommunityActivity_.this.openCityList();
                }

            }
            );
        }
        // initAll runs after all four fields are assigned, because initView reads them.
        initAll();
    }

    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // currentCity is assigned only when the key is present; otherwise it keeps its
            // previous value, which is null on first start.
            if (extras_.containsKey(EXTRA_CURRENT_CITY)) {
                currentCity = extras_.getString(EXTRA_CURRENT_CITY);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent refreshes currentCity only; nothing here runs initView again, so the label
        // keeps its old text.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchCommunityActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SearchCommunityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchCommunityActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchCommunityActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Same starter order as the other builders: support fragment, platform fragment, Activity
         * context, then a plain context. In the plain-context case startActivity is used and no
         * result is returned.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
         * Writes the city under EXTRA_CURRENT_CITY and returns the builder so calls can be
         * chained.
         */
        public SearchCommunityActivity_.IntentBuilder_ currentCity(String currentCity) {
            return super.extra(EXTRA_CURRENT_CITY, currentCity);
        }

    }

}
