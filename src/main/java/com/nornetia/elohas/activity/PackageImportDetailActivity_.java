/*
 * Subclass of PackageImportDetailActivity that carries out what its annotations declare: it copies
 * the expressNo and imgUrl extras into fields, finds each view by id, attaches the click handlers
 * and then calls initAll. onCreate registers this object with its own notifier and restores extras
 * before super.onCreate, then sets the layout. Each setContentView override fires the notifier,
 * which calls onViewChanged, so views are bound only after a layout is set. IntentBuilder_ builds
 * an intent for this subclass, has chainable setters for the two extras, and starts it for a
 * result from a support fragment, a platform fragment or a context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PackageImportDetailActivity_
    extends PackageImportDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys match the ones restoreExtras_ reads and the builder setters write. Renaming one
     * without the others breaks the hand-off.
     */
    public static final String EXPRESS_NO_EXTRA = "expressNo";
    public static final String IMG_URL_EXTRA = "imgUrl";
    /**
     * Owned by this instance. onViewChanged is reached only through this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in beforeCreate_
        // attaches to it. The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        beforeCreate_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views are bound here, after super.onCreate, so the @ViewById fields are still null
        // during super.onCreate.
        setContentView(R.layout.activity_package_import_detail);
    }

    private void beforeCreate_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so expressNo and imgUrl already hold their extras when
        // initAll later runs.
        restoreExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each setContentView call rebinds the views, re-attaches the
        // listeners and reruns initAll.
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
     * Example: intent(ctx).setExpressNo("123").setImgUrl(url).startForResult(1) starts this
     * subclass with both extras.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup whose id is missing from the layout leaves that field null.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
        eStationLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_e_station));
        image = ((ImageView) hasViews.findViewById(R.id.iv_img));
        titleText = ((TextView) hasViews.findViewById(R.id.tv_package_title));
        expressCompanyText = ((TextView) hasViews.findViewById(R.id.tv_express_company));
        eStationAddressText = ((TextView) hasViews.findViewById(R.id.tv_e_station_address));
        openKeyText = ((TextView) hasViews.findViewById(R.id.tv_open_key));
        delivererLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_deliverer));
        delivererText = ((TextView) hasViews.findViewById(R.id.tv_deliverer));
        deleteText = ((TextView) hasViews.findViewById(R.id.tv_delete));
        View view_iv_copy = hasViews.findViewById(R.id.iv_copy);
        View view_tv_share = hasViews.findViewById(R.id.tv_share);
        View view_iv_share = hasViews.findViewById(R.id.iv_share);
        // A listener is attached only if its view exists. Both the copy icon and the company text
        // copy the number, and both share views call share2.
        if (view_iv_copy!= null) {
            view_iv_copy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    copyExpressNo();
                }

            }
            );
        }
        if (expressCompanyText!= null) {
            expressCompanyText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    copyExpressNo();
                }

            }
            );
        }
        if (view_tv_share!= null) {
            view_tv_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    share2();
                }

            }
            );
        }
        if (view_iv_share!= null) {
            view_iv_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    share2();
                }

            }
            );
        }
        if (deleteText!= null) {
            deleteText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    deletePackage();
                }

            }
            );
        }
        // Called only after every field and listener is set, so initAll and its initView can use
        // all the views.
        initAll();
    }

    private void restoreExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, both fields keep their "" defaults. A key that is present but
        // mapped to null sets the field to null.
        if (extras_!= null) {
            if (extras_.containsKey("expressNo")) {
                expressNo = ((String) extras_.getString("expressNo"));
            }
            if (extras_.containsKey("imgUrl")) {
                imgUrl = ((String) extras_.getString("imgUrl"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so expressNo and imgUrl follow a newly set intent.
        super.setIntent(newIntent);
        restoreExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PackageImportDetailActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields, and startForResult uses that to
         * choose who launches the activity.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PackageImportDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), PackageImportDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PackageImportDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, then platform fragment, then
            // Activity context, then any other context. Only the fragment and Activity paths can
            // deliver a result. A plain context calls startActivity without the request code, and
            // before JELLY_BEAN the options are dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
         * Returns the builder so calls can be chained.
         */
        public IntentBuilder_ setExpressNo(String expressNo) {
            return super.extra("expressNo", expressNo);
        }

        public IntentBuilder_ setImgUrl(String imgUrl) {
            return super.extra("imgUrl", imgUrl);
        }

    }

}
