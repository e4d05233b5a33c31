/*
 * Extends CityListActivity to do the annotation wiring at run time: it copies the "city" extra
 * into cityName, binds views and click handlers each time a content view is set, and then calls
 * afterViews. IntentBuilder_ builds and starts the intent that opens this activity from a Context,
 * a platform Fragment or a support Fragment.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.SideBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityListActivity_
    extends CityListActivity
    implements HasViews, OnViewChangedListener
{

    public final static String EXTRA_CITY = "city";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier stands in during super.onCreate, so view-change listeners
        // registered then attach to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so cityName is set before any setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and, through
        // it, to afterViews.
        setContentView(R.layout.activity_city_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * Every setContentView overload notifies, so the view binding reruns whenever the content view
     * is replaced.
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

    public static CityListActivity_.IntentBuilder_ intentFor(Context context) {
        return new CityListActivity_.IntentBuilder_(context);
    }

    public static CityListActivity_.IntentBuilder_ intentFor(Fragment fragment) {
        return new CityListActivity_.IntentBuilder_(fragment);
    }

    public static CityListActivity_.IntentBuilder_ intentFor(android.support.v4.app.Fragment supportFragment) {
        return new CityListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id, which is why each click handler
        // below is guarded.
        cityListView = ((ListView) hasViews.findViewById(R.id.lv_company_list));
        sideBar = ((SideBar) hasViews.findViewById(R.id.index_sidebar));
        emptyView = ((LinearLayout) hasViews.findViewById(R.id.ll_no_data));
        searchEdit = ((EditText) hasViews.findViewById(R.id.search_view));
        currentCityText = ((TextView) hasViews.findViewById(R.id.tv_current_city));
        View view_ = hasViews.findViewById(R.id.tv_tolocate);
        View view2 = hasViews.findViewById(R.id.iv_relocate);
        if (currentCityText!= null) {
            currentCityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityListActivity_.this.onCurrentCityClick();
                }
            });
        }
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityListActivity_.this.onLocateClick();
                }
            });
        }
        if (view2!= null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityListActivity_.this.onLocateClick();
                }
            });
        }
        // Called last, once every field and click handler is bound.
        afterViews();
    }

    /**
     * cityName changes only when the extra is present; otherwise it keeps its previous value.
     */
    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_CITY)) {
                cityName = extras_.getString(EXTRA_CITY);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CityListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CityListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CityListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CityListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority: support fragment, then platform fragment, then an Activity context;
            // any other context starts the activity without a result, so requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only on API 16 and above.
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
         * Stores the city under EXTRA_CITY, which injectExtras reads back into cityName.
         */
        public CityListActivity_.IntentBuilder_ withCity(String city) {
            return super.extra(EXTRA_CITY, city);
        }

    }

}
