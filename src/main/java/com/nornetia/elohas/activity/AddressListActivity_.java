/*
 * Subclass of AddressListActivity that does the wiring its annotations describe: it reads the
 * addressList extra, sets the layout, looks up the three views, attaches the add-address click
 * handler and then calls init. The order is onCreate, then init_ (register as view listener and
 * inject extras), then super.onCreate, then setContentView, whose overrides notify this instance's
 * OnViewChangedNotifier, which calls back onViewChanged. Any later setContentView call repeats the
 * view lookup and init. The nested IntentBuilder_ builds the launch Intent from a Context, a
 * framework Fragment or a support Fragment and picks the matching start call.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.UserAddress;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressListActivity_ extends AddressListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key, used both when reading the extra in injectExtras_ and when writing it in
     * IntentBuilder_.addressList.
     */
    public final static String EXTRA_ADDRESS_LIST = "addressList";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped to this instance's one only while init_ and
        // super.onCreate run, so the listener registered in init_ lands on onViewChangedNotifier_;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the base setup (EventBus registration, progressDialog,
        // callList) is done before onViewChanged runs init.
        setContentView(R.layout.activity_addres_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before any view exists, so initView already sees the passed
        // addressList.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires onViewChanged, which fills the view fields and calls
        // init.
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

    public static AddressListActivity_.IntentBuilder_ intent(Context context) {
        return new AddressListActivity_.IntentBuilder_(context);
    }

    public static AddressListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddressListActivity_.IntentBuilder_(fragment);
    }

    public static AddressListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddressListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout; these fields would then
        // stay null.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        addAddressView = ((TextView) hasViews.findViewById(R.id.tv_add_address));
        {
            View view = hasViews.findViewById(R.id.tv_add_address);
            // The click handler is attached only when the view exists in the current layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AddressListActivity_.this.onAddAddressClick();
                    }
                });
            }
        }
        // init runs last, after all view fields and the click handler are in place.
        init();
    }
    private void injectExtras_(){
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, addressList keeps its default null and initView supplies an empty
        // list.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(EXTRA_ADDRESS_LIST)) {
            // The extra is read back as Serializable and cast, which matches how
            // IntentBuilder_.addressList stores it.
            addressList = ((ArrayList<UserAddress>) extras_.getSerializable(EXTRA_ADDRESS_LIST));
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so addressList follows the new intent; views and adapter are not
        // rebuilt here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used;
         * startForResult checks them in order.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AddressListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment has to be
            // attached when the builder is created.
            super(fragment.getActivity(), AddressListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddressListActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder_ addressList(ArrayList<UserAddress> addressList) {
            // The list is stored under EXTRA_ADDRESS_LIST as a Serializable value.
            return super.extra(EXTRA_ADDRESS_LIST, (Serializable) addressList);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then the plain context, so
            // the result returns to whichever started it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes an options bundle is used only from API 16
                    // (JELLY_BEAN) up; below that lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity context cannot receive results, so it falls back to
                    // startActivity and the requestCode is ignored.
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
