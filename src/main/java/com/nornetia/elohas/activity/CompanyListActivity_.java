/*
 * Subclass that binds the views of CompanyListActivity and offers a builder for starting it.
 * onCreate makes this instance's notifier current while the base onCreate runs, registers itself
 * as its view listener, restores the earlier notifier and then inflates the layout. Each
 * setContentView override then fires onViewChanged, which fills the four @ViewById fields and
 * calls initAfterViews. IntentBuilder_ remembers which kind of caller created it, so
 * startForResult can launch through that fragment, activity or plain context.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.SideBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyListActivity_
    extends CompanyListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first makes registerViewListener register on
        // onViewChangedNotifier_ rather than on whatever notifier was current; the previous one is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated only after the notifier is restored; the override below notifies
        // this activity's own notifier directly.
        setContentView(R.layout.activity_company_list);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-binds the views and reruns initAfterViews, so calling
        // setContentView a second time would load the companies again.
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

    /**
     * The context intent builder.
     */
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The fragment intent builder.
     */
    public static IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * The fragment v4 intent builder.
     */
    public static IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only views in the activity layout are bound here; recomRecyclerView comes from the
        // header inflated in setupListViews.
        companyListView = ((ListView) hasViews.findViewById(R.id.lv_company_list));
        indexSideBar = ((SideBar) hasViews.findViewById(R.id.index_sidebar));
        noDataLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_no_data));
        searchView = ((EditText) hasViews.findViewById(R.id.search_view));
        initAfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, CompanyListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CompanyListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), CompanyListActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Picks the launch route by caller: a support fragment first, then a framework fragment
         * (passing options from API 16 up), then an activity through ActivityCompat. A plain
         * Context cannot receive a result, so it starts the activity without the request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
