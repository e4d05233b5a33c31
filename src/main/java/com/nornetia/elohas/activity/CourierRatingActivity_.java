/*
 * Extends CourierRatingActivity to read the courierInfoBean extra, look up each view by id, bind
 * the header click handlers and then call init. onCreate loads extras before the parent's
 * onCreate, and the setContentView call that follows fires onViewChanged, so courierInfo is set
 * before views are bound and init runs. IntentBuilder_ builds the launch intent from a Context or
 * from either Fragment type, and it carries the courier bean under the same key that loadExtras
 * reads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CourierInfoBean;
import com.nornetia.elohas.view.banner.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourierRatingActivity_
        extends CourierRatingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Intent key used by IntentBuilder_.courierInfo. loadExtras reads the same key as a literal,
     * so both must change together.
     */
    public static final String EXTRA_COURIER_INFO_BEAN = "courierInfoBean";
    /**
     * Calls onViewChanged each time a content view is set on this activity.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this activity's notifier is current, the listener registered in injectExtras_
        // attaches to it; the previous notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs init, so init
        // sees the extras loaded above.
        setContentView(R.layout.activity_courier_rating);
    }

    private void injectExtras_(Bundle savedInstanceState) {
        // Registers this activity as the view listener before reading the extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Each setContentView overload notifies only after the parent has set the view, so views are
     * bound whichever overload is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Entry points for IntentBuilder_; callers chain courierInfo on the builder before starting.
     */
    public static CourierRatingActivity_.IntentBuilder_ intent(Context context) {
        return new CourierRatingActivity_.IntentBuilder_(context);
    }

    public static CourierRatingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CourierRatingActivity_.IntentBuilder_(fragment);
    }

    public static CourierRatingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CourierRatingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds each injected field by id and wires the five header views to onServiceTimeClick, then
     * calls init. A click binding is skipped when its view is missing from the layout. init later
     * sets its own listener on headImage, which replaces the one set here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.llRating = ((RelativeLayout) hasViews.findViewById(R.id.ll_rating));
        this.bottomContainer = ((LinearLayout) hasViews.findViewById(R.id.ll_bottom_container));
        this.recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        this.titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        this.courierInfoView = ((TextView) hasViews.findViewById(R.id.tv_courier_info));
        this.serviceTimesView = ((TextView) hasViews.findViewById(R.id.tv_service_times));
        this.phoneView = ((ImageView) hasViews.findViewById(R.id.iv_phone));
        this.refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
        this.headImage = ((CircleImageView) hasViews.findViewById(R.id.iv_head));
        this.starRating = ((RatingBar) hasViews.findViewById(R.id.rb_star));
        // This view has no field, so it is looked up only to attach the click.
        View view_tv_service_time_text = hasViews.findViewById(R.id.tv_service_time_text);
        if (view_tv_service_time_text!= null) {
            view_tv_service_time_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CourierRatingActivity_.this.onServiceTimeClick();
                }

            });
        }
        if (serviceTimesView!= null) {
            serviceTimesView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CourierRatingActivity_.this.onServiceTimeClick();
                }

            });
        }
        if (headImage!= null) {
            headImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CourierRatingActivity_.this.onServiceTimeClick();
                }

            });
        }
        if (starRating!= null) {
            starRating.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CourierRatingActivity_.this.onServiceTimeClick();
                }

            });
        }
        if (courierInfoView!= null) {
            courierInfoView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CourierRatingActivity_.this.onServiceTimeClick();
                }

            });
        }
        init();
    }

    /**
     * Copies the courier bean from the intent only when the key is present; otherwise courierInfo
     * keeps its current value, which is null on first launch.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("courierInfoBean")) {
                courierInfo = ((CourierInfoBean) extras_.getSerializable("courierInfoBean"));
            }
        }
    }

    /**
     * A replaced intent is read again so courierInfo follows the newest extras; the views already
     * on screen are not refilled here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Keeps the launching fragment, if there is one, so startForResult returns the result to that
     * fragment rather than to its activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CourierRatingActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, CourierRatingActivity_.class);
        }

        /**
         * The fragment must be attached, because its activity serves as the context for the
         * intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CourierRatingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CourierRatingActivity_.class);
            supportFragment = fragment;
        }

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

        /**
         * Stores the bean under EXTRA_COURIER_INFO_BEAN, the key that loadExtras reads back.
         */
        public CourierRatingActivity_.IntentBuilder_ courierInfo(CourierInfoBean bean) {
            return super.extra(EXTRA_COURIER_INFO_BEAN, bean);
        }

    }

}
