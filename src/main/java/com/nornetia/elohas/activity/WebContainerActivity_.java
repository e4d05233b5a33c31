/*
 * Subclass of WebContainerActivity that fills its view fields, binds the refresh and close
 * buttons, reads the sourceType extra, and sends four result codes to their handlers. onCreate
 * briefly installs its own OnViewChangedNotifier, registers itself and reads extras before
 * super.onCreate. setContentView then triggers onViewChanged, which assigns titleView, webView,
 * progressBar, coverLayout and container before calling initViews. IntentBuilder_ creates the
 * launching Intent with the sourceType extra and starts it from a support fragment, a framework
 * fragment or a context.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.web.MagicWebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebContainerActivity_ extends WebContainerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by startWxLogin and IntentBuilder_.sourceType; both must use the same key.
     */
    public final static String sourceTypeKey = "sourceType";
    /**
     * This and the next two constants equal the literals read from result extras for codes 105,
     * 104 and 107 in onActivityResult.
     */
    public final static String tokenKey = "token";
    public final static String addressIdKey = "addressId";
    public final static String codeKey = "code";
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ and super.onCreate run, then restores
        // the earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so platformKey is already set from the intent when
        // WebContainerActivity.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged; the view fields stay null until this call.
        setContentView(R.layout.activity_web_container);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        startWxLogin();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the fields and click handlers always point at
        // the current view tree.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebContainerActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new WebContainerActivity_.IntentBuilder_(context);
    }

    public static WebContainerActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new WebContainerActivity_.IntentBuilder_(supportFragment);
    }

    public static WebContainerActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new WebContainerActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids hold the given widget types; an id missing from the layout
        // assigns null to its field.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        webView = ((MagicWebView) hasViews.findViewById(R.id.wv_content));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb_web));
        coverLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_cover));
        container = ((FrameLayout) hasViews.findViewById(R.id.fl_container));

        View view_tv_refresh = hasViews.findViewById(R.id.tv_refresh);
        View view_tv_close = hasViews.findViewById(R.id.tv_close);

        // Buttons absent from the layout get no listener instead of causing an exception.
        if (view_tv_refresh!= null) {
            view_tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebContainerActivity_.this.onReloadClick();
                }
            });
        }
        if (view_tv_close!= null) {
            view_tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebContainerActivity_.this.onCloseClick();
                }
            });
        }
        // Called only after every field and listener is set, so initViews can use them.
        afterViews();
    }

    /**
     * Copies the sourceType extra into platformKey when present; otherwise platformKey keeps its
     * current value. Runs at creation and again from setIntent.
     */
    private void startWxLogin() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(sourceTypeKey)) {
                platformKey = extras_.getString(sourceTypeKey);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra so a replacement intent updates platformKey.
        super.setIntent(newIntent);
        startWxLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
            {
                // A missing result Intent or extras becomes an empty Bundle, so the lookups give
                // default values instead of throwing.
                Bundle extras_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                // getInt returns 0 when addressId is absent, so a result without data arrives as
                // 0, the same as a real id of 0.
                onAddressResult(resultCode, data, extras_.getInt("addressId"));
                break;
            }
            case 105:
            {
                Bundle extras_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                // A missing token arrives as null.
                onLoginResult(resultCode, data, extras_.getString("token"));
                break;
            }
            case 106:
            {
                // The raw Intent goes to the file-chooser handler unchanged, with no extras
                // unpacked.
                onFileChooserResult(resultCode, data);
                break;
            }
            case 107:
            {
                Bundle extras_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                // A missing code arrives as null.
                onScanResult(resultCode, data, extras_.getString("code"));
                break;
            }
            default:
            {
                break;
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebContainerActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, WebContainerActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // getActivity is read here, so the fragment must be attached when the builder is made.
            super(fragment.getActivity(), WebContainerActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WebContainerActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Same precedence as the login builder: support fragment, framework fragment, Activity
         * context, and last a non-Activity context that starts without any result. Options go
         * along only on API 16 and above, and never on the support-fragment path.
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

        public WebContainerActivity_.IntentBuilder_ sourceType(String sourceType) {
            // Stores the value under the sourceType key that startWxLogin reads into platformKey.
            return ((WebContainerActivity_.IntentBuilder_) super.extra("sourceType", sourceType));
        }

    }

}
