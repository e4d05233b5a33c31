/*
 * Binds the express detail layout's views to the fields and click handlers of
 * ExpressDetailActivity, and offers an intent builder that launches this screen. onCreate makes
 * this instance's OnViewChangedNotifier the current one while super.onCreate runs, then restores
 * the previous notifier and sets the layout. Each setContentView overload fires the notifier,
 * which calls onViewChanged to look up the views, attach the two click listeners and finally call
 * init(). IntentBuilder_ chooses how to start the screen: through a support fragment, a platform
 * fragment, an activity or a plain context.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressDetailActivity_ extends ExpressDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; it holds the listener registered during onCreate and is fired after
     * every content change below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one, so the registration inside
        // registerViewChangedListener goes to it; the old notifier is put back right after
        // super.onCreate, so this swap does not reach other instances.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, which triggers onViewChanged and so
        // fills the view fields.
        setContentView(R.layout.activity_express_detail);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after super.setContentView, so findViewById in onViewChanged searches the
        // hierarchy that was just installed.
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

    /**
     * Each factory returns a fresh builder; the fragment overloads let a result come back to that
     * fragment rather than to its activity.
     */
    public static ExpressDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ExpressDetailActivity_.IntentBuilder_(context);
    }

    public static ExpressDetailActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new ExpressDetailActivity_.IntentBuilder_(fragment);
    }

    public static ExpressDetailActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ExpressDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, so any of these fields can
        // be null.
        stationAddressView = (TextView) hasViews.findViewById(R.id.tv_e_station_address);
        boxSizeView = (TextView) hasViews.findViewById(R.id.tv_box_size);
        receiveTimeView = (TextView) hasViews.findViewById(R.id.tv_receive_time);
        openKeyView = (TextView) hasViews.findViewById(R.id.tv_open_key);
        expressIdView = (TextView) hasViews.findViewById(R.id.tv_express_id);
        companyView = (TextView) hasViews.findViewById(R.id.tv_express_company);
        courierView = (TextView) hasViews.findViewById(R.id.tv_courier);
        contactView = (TextView) hasViews.findViewById(R.id.tv_contact_num);
        openKeyImage = (ImageView) hasViews.findViewById(R.id.iv_open_key);
        warnView = (TextView) hasViews.findViewById(R.id.tv_warn);
        // Kept only as a local, because it serves just to route clicks to onPhoneClick.
        View view_service_phone = hasViews.findViewById(R.id.tv_service_phone);
        if (view_service_phone != null) {
            view_service_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpressDetailActivity_.this.onPhoneClick();
                }
            });
        }
        // Both listeners are guarded, so a layout without these ids still binds.
        if (contactView != null) {
            contactView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpressDetailActivity_.this.onContactClick();
                }
            });
        }
        // Runs last, so init() sees every field and listener already in place.
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ExpressDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExpressDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context; the fragment is stored so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), ExpressDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ExpressDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, platform fragment, activity context, other
            // context; the first one that is set wins.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The options bundle is passed only on API 16 and above, where the overload
                    // that takes options exists.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat picks the call that fits the running API level, so the
                        // options are handled there.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            // A context that is not an activity can only start the screen, so
                            // requestCode is dropped here and no result is delivered.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return (new PostActivityStarter(context));
        }
    }

}
