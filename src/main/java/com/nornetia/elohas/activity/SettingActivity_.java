/*
 * Subclasses SettingActivity to fill its fields and wire its listeners. It reads the two boolean
 * extras before the base onCreate, then sets the layout. That layout call makes the notifier call
 * onViewChanged, which finds the switches and the logout view, attaches click listeners and
 * finally calls initViews. The notifier is swapped in only for the duration of super.onCreate, so
 * view changes in that window reach this instance, and the previous notifier is restored
 * afterwards. setIntent reads the extras again but does not rerun initViews.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.nornetia.elohas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SettingActivity that reads the two extras, binds the switches and clicks, then calls
 * initViews.
 */
public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    public static final String IS_RECV_PKG_EXTRA = "isRecvPkg";
    public static final String IS_RECV_FREE_GET_EXTRA = "isRecvFreeGet";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read first, so the fields are set before the base onCreate runs and before
        // the views exist.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which triggers onViewChanged, so initViews sees
        // the injected extras.
        setContentView(R.layout.activity_setting);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras both fields keep their current values, which are false on a fresh
        // activity.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(IS_RECV_PKG_EXTRA)) {
            isRecvPkg = extras_.getBoolean(IS_RECV_PKG_EXTRA);
        }
        if (extras_.containsKey(IS_RECV_FREE_GET_EXTRA)) {
            isRecvFreeGet = extras_.getBoolean(IS_RECV_FREE_GET_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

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

    @Override
    public void onViewChanged(HasViews hasViews) {
        recvPkgSwitch = ((CompoundButton) hasViews.findViewById(R.id.sw_recv_pkg));
        recvFreeGetSwitch = ((CompoundButton) hasViews.findViewById(R.id.sw_recv_free_get));
        View view_logout = hasViews.findViewById(R.id.tv_logout);
        // One listener serves both switches; onSwitchClick tells them apart by the view it
        // receives.
        View.OnClickListener switchListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SettingActivity_.this.onSwitchClick(view);
            }

        };
        // A layout without one of these ids leaves that view unwired instead of failing.
        if (recvPkgSwitch!= null) {
            recvPkgSwitch.setOnClickListener(switchListener);
        }
        if (recvFreeGetSwitch!= null) {
            recvFreeGetSwitch.setOnClickListener(switchListener);
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onLogoutClick();
                }

            });
        }
        initViews();
    }

}
