/*
 * Binds the query layout's views and click handlers into ExpressQueryActivity, reads its
 * "expressCode" launch extra and routes activity results to the parent's handlers. Extras are
 * loaded during onCreate before super.onCreate, and again whenever setIntent is called. Setting
 * the layout fires onViewChanged, which binds the views and then runs initViews, so initView sees
 * the preset code. onActivityResult pulls the named extras out of the result for request codes 103
 * and 104 and passes them on. IntentBuilder_ launches the screen and can attach the express code
 * extra.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.ClearEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressQueryActivity_ extends ExpressQueryActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while super.onCreate runs, so the listener
        // registration lands on it, then restores the old notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, which binds the views and starts
        // initViews.
        setContentView(R.layout.activity_express_query);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and before the views are bound, so expressCode
        // already holds the launch value when initViews runs.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified after the new hierarchy is installed, so the lookups in onViewChanged can find
        // the views.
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

    public static ExpressQueryActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ExpressQueryActivity_.IntentBuilder_(context);
    }

    public static ExpressQueryActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new ExpressQueryActivity_.IntentBuilder_(fragment);
    }

    public static ExpressQueryActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ExpressQueryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null for an id missing from the layout; the listener blocks below
        // check for that.
        companyNameView = (TextView) hasViews.findViewById(R.id.tv_express_company);
        companyPicView = (ImageView) hasViews.findViewById(R.id.iv_company_pic);
        expressNumInput = (ClearEditText) hasViews.findViewById(R.id.et_express_num);
        queryButton = (TextView) hasViews.findViewById(R.id.tv_query);
        View view_scan = hasViews.findViewById(R.id.tv_scan);
        View view_express_company = hasViews.findViewById(R.id.ll_express_company);
        if (view_scan != null) {
            view_scan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpressQueryActivity_.this.onScanClick();
                }
            });
        }
        if (view_express_company != null) {
            view_express_company.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpressQueryActivity_.this.onCompanyClick();
                }
            });
        }
        // The query button is kept as a field for enabling and disabling, and also receives the
        // click that runs onQueryClick.
        if (queryButton != null) {
            queryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExpressQueryActivity_.this.onQueryClick();
                }
            });
        }
        // Runs after all fields and listeners are set, so the parent's setup can use them.
        initViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // With no extras or no such key, expressCode keeps its default "".
            if (extras_.containsKey(ExpressQueryActivity_.EXTRA_EXPRESS_CODE)) {
                expressCode = extras_.getString(EXTRA_EXPRESS_CODE);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent loads the extras again, so expressCode follows the new intent.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The literal cases match the parent's scanRequestCode and companyRequestCode; any other
        // code is handled only by super.
        switch (requestCode) {
            case 103: {
                // A null result intent or one with no extras becomes an empty Bundle, so the
                // handler gets null strings instead of a crash here.
                Bundle extras_ = ((data!= null) && (data.getExtras()!= null))?data.getExtras():new Bundle();
                String result = extras_.getString("result");
                onScanResult(resultCode, data, result);
                break;
            }
            case 104: {
                Bundle extras_ = ((data!= null) && (data.getExtras()!= null))?data.getExtras():new Bundle();
                String company = extras_.getString("company");
                String companyCode = extras_.getString("companyCode");
                String companyPic = extras_.getString("companyPic");
                onCompanyResult(resultCode, data, company, companyCode, companyPic);
                break;
            }
        }
    }

    /**
     * These keys match the strings read from result extras and used by the express code builder
     * method.
     */
    public static final String EXTRA_COMPANY_PIC = "companyPic";

    public static final String EXTRA_RESULT = "result";

    public static final String EXTRA_COMPANY = "company";

    public static final String EXTRA_COMPANY_CODE = "companyCode";

    public static final String EXTRA_EXPRESS_CODE = "expressCode";

    public static class IntentBuilder_ extends ActivityIntentBuilder<ExpressQueryActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExpressQueryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ExpressQueryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ExpressQueryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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
            return (new PostActivityStarter(context));
        }

        public ExpressQueryActivity_.IntentBuilder_ expressCode(String expressCode) {
            // Stored under the same "expressCode" key that loadExtras reads.
            return super.extra("expressCode", expressCode);
        }

    }

}
