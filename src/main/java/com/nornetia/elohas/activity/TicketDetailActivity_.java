/*
 * Extends TicketDetailActivity to fill its fields from the activity_ticket_detail layout and from
 * the "ticket" Intent extra, then starts its init. onCreate reads the extra and registers the
 * activity on a private OnViewChangedNotifier before super.onCreate. As a result, the ticket is
 * already set by the time setContentView fires the notifier. onViewChanged looks up the eight
 * views, connects the phone icon to onPhoneClick and calls init. The nested IntentBuilder_ puts a
 * Ticket under the same key and launches this class from a Context or either kind of Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Ticket;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketDetailActivity_ extends TicketDetailActivity implements HasViews, OnViewChangedListener {
    
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Key shared with readTicketExtra and IntentBuilder_.ticket. Both of those use the literal
     * string, so changing the key means editing all three places.
     */
    public static final String EXTRA_TICKET = "ticket";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the notifier current only while super.onCreate runs, so the registration inside
        // registerListener attaches to it. Whatever notifier was current before is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_ticket_detail);
    }

    private void registerListener(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Reading the extra here, ahead of setContentView, is what keeps ticket non-null when init
        // reaches initView.
        readTicketExtra();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the layout is installed, so the lookups in onViewChanged find the
        // views.
        notifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = ((TextView) hasViews.findViewById(R.id.tv_ticket_title));
        barcodeImage = ((ImageView) hasViews.findViewById(R.id.iv_barcode));
        useConditionText = ((TextView) hasViews.findViewById(R.id.tv_use_condition));
        validateTimeText = ((TextView) hasViews.findViewById(R.id.tv_validate_time));
        shopNameText = ((TextView) hasViews.findViewById(R.id.tv_shop_name));
        addressText = ((TextView) hasViews.findViewById(R.id.tv_address));
        hintText = ((TextView) hasViews.findViewById(R.id.tv_hint));
        statusText = ((TextView) hasViews.findViewById(R.id.tv_status));
        // The phone icon is optional: with no iv_phone in the layout, no listener is set and
        // onPhoneClick cannot be reached from a tap.
        View iv_phone = hasViews.findViewById(R.id.iv_phone);
        if (iv_phone!= null) {
            iv_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TicketDetailActivity_.this.onPhoneClick();
                }

            }
            );
        }
        // Runs last, so initView sees every field above already assigned.
        init();
    }

    private void readTicketExtra() {
        // With no extras, or no "ticket" key, the field keeps its previous value, which is null on
        // first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ticket")) {
                // The value must be a Ticket stored as Serializable, as IntentBuilder_.ticket
                // stores it; any other type under this key makes the cast throw
                // ClassCastException.
                ticket = ((Ticket) extras_.getSerializable("ticket"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes only the ticket field; the views keep the text and image that initView set
        // earlier.
        readTicketExtra();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_  > {

        private android.app.Fragment activitySupportFragment;
        private android.support.v4.app.Fragment fragmentSupportFragment;

        public IntentBuilder_(Context context) {
            super(context, TicketDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TicketDetailActivity_.class);
            activitySupportFragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TicketDetailActivity_.class);
            fragmentSupportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupportFragment!= null) {
                fragmentSupportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (activitySupportFragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activitySupportFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        activitySupportFragment.startActivityForResult(intent, requestCode);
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

        public IntentBuilder_ ticket(Ticket ticket) {
            // Stores the ticket under the key that readTicketExtra looks up, and returns the
            // builder for chaining.
            return super.extra("ticket", ticket);
        }

    }

}
