/*
 * Sets up the user-center screen around the handlers of UserCenterFragment. onCreate installs its
 * own notifier so that onViewCreated can call back onViewChanged. That callback looks up each view
 * through the overridden findViewById, routes the fourteen clickable ids through one listener to
 * dispatchClick and then runs initVisibility on the bound views. onDestroyView drops the root and
 * every bound view. Because onViewCreated comes before onActivityCreated, the views are bound
 * before BaseFragment marks them ready for lazy loading.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates fragment_user_center, binds the views by id, wires the click
 * handlers and then calls initVisibility.
 */
public final class UserCenterFragment_
    extends UserCenterFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Every id here gets the same listener. An id missing from the layout is skipped in
     * onViewChanged, and dispatchClick sends rl_top and iv_head both to onUserInfoClick.
     */
    private static final int[] CLICK_IDS = {
        R.id.ll_free_get, R.id.ll_one_piece, R.id.ll_report_problem, R.id.ll_my_express, R.id.iv_setting,
        R.id.tv_send_history, R.id.ll_my_ticket, R.id.ll_address, R.id.rl_top, R.id.iv_head,
        R.id.ll_point_list, R.id.tv_register_or_login, R.id.ll_point_mall, R.id.tv_deliver_habit
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only while the superclass runs and registers this as
        // its listener, then restores the previous notifier so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times return null
        // instead of failing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply a view, and only when it returns null is fragment_user_center
        // inflated. It is inflated unattached because the framework adds the returned view to
        // container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView and the bound views lets the old layout be collected while the
        // fragment lives on, and makes findViewById return null until a new view exists.
        rootView = null;
        topLayout = null;
        headImage = null;
        phoneText = null;
        loginText = null;
        deliverHabitText = null;
        onePieceLayout = null;
        onePieceLine = null;
        reportProblemLine = null;
        reportProblemLayout = null;
        myCouponLine = null;
        myTicketLayout = null;
        sendExpressLine = null;
        sendExpressLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that rootView is set, so binding repeats each time a view is
        // created.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's widget types, and a mismatch throws ClassCastException
        // here; the divider lines stay plain View.
        topLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_top));
        headImage = ((ImageView) hasViews.findViewById(R.id.iv_head));
        phoneText = ((TextView) hasViews.findViewById(R.id.tv_phone));
        loginText = ((TextView) hasViews.findViewById(R.id.tv_register_or_login));
        deliverHabitText = ((TextView) hasViews.findViewById(R.id.tv_deliver_habit));
        onePieceLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_one_piece));
        onePieceLine = hasViews.findViewById(R.id.line_one_piece);
        reportProblemLine = hasViews.findViewById(R.id.line_report_problem);
        reportProblemLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_report_problem));
        myCouponLine = hasViews.findViewById(R.id.line_my_coupon);
        myTicketLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_my_ticket));
        sendExpressLine = hasViews.findViewById(R.id.line_send_express);
        sendExpressLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_send_express));
        // One shared listener forwards only the view id, keeping all routing in dispatchClick.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dispatchClick(view.getId());
            }

        };
        for (int id : CLICK_IDS) {
            View view = hasViews.findViewById(id);
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
        // Called last, so initVisibility sees every field bound and every listener set.
        initVisibility();
    }

    /**
     * A chain of id checks in which each id reaches one handler; an id matched by no branch does
     * nothing.
     */
    private void dispatchClick(int id) {
        if (id == R.id.ll_free_get) {
            onFreeGetClick();
        } else if (id == R.id.ll_one_piece) {
            onOnePieceClick();
        } else if (id == R.id.ll_report_problem) {
            onReportProblemClick();
        } else if (id == R.id.ll_my_express) {
            onExpressClick();
        } else if (id == R.id.iv_setting) {
            onSettingClick();
        } else if (id == R.id.tv_send_history) {
            onSendHistoryClick();
        } else if (id == R.id.ll_my_ticket) {
            onCouponClick();
        } else if (id == R.id.ll_address) {
            onAddressClick();
        } else if (id == R.id.rl_top || id == R.id.iv_head) {
            onUserInfoClick();
        } else if (id == R.id.ll_point_list) {
            onPointListClick();
        } else if (id == R.id.tv_register_or_login) {
            onWxLoginClick();
        } else if (id == R.id.ll_point_mall) {
            onPointMallClick();
        } else if (id == R.id.tv_deliver_habit) {
            onHabitClick();
        }
    }

}
