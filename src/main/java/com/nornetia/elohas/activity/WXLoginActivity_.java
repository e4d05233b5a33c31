/*
 * Subclass of WXLoginActivity that does the wiring its annotations ask for: it reads the needToken
 * extra, binds the four click targets in the layout to their handlers, and routes result code 105
 * to onLoginResult. During onCreate it installs its own OnViewChangedNotifier, registers itself as
 * listener and then restores the earlier notifier. The later setContentView call therefore
 * triggers onViewChanged, which binds the clicks and then calls initViews. IntentBuilder_ builds
 * the launching Intent, carrying needToken under the key readExtras reads, and starts it from a
 * support fragment, a framework fragment or a context.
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

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WXLoginActivity_ extends WXLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by readExtras and IntentBuilder_.needToken; if the two keys differed, the flag would
     * be lost without any error.
     */
    public final static String needTokenKey = "needToken";
    /**
     * Equal to the literal "token" read from result extras in onActivityResult.
     */
    public final static String tokenKey = "token";
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ attaches to it; the
        // earlier notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so needToken already holds its extra value when
        // WXLoginActivity.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which calls onViewChanged and so
        // initViews; the listener must already be registered by this point or the clicks stay
        // unbound.
        setContentView(R.layout.activity_wx_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so whichever one is used, handlers are bound
        // against the new view tree.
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

    public static WXLoginActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new WXLoginActivity_.IntentBuilder_(context);
    }

    public static WXLoginActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new WXLoginActivity_.IntentBuilder_(supportFragment);
    }

    public static WXLoginActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new WXLoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may return null when the layout lacks that id; that view's listener is then
        // skipped instead of failing.
        View view_rv_close = hasViews.findViewById(R.id.rv_close);
        View view_ll_wx_login = hasViews.findViewById(R.id.ll_wx_login);
        View view_ll_phone_login = hasViews.findViewById(R.id.ll_phone_login);
        View view_ll_user_agreement = hasViews.findViewById(R.id.ll_user_agreement);

        if (view_rv_close!= null) {
            view_rv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WXLoginActivity_.this.onCloseClick();
                }
            });
        }

        if (view_ll_wx_login!= null) {
            view_ll_wx_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WXLoginActivity_.this.onWechatLoginClick();
                }
            });
        }

        if (view_ll_phone_login!= null) {
            view_ll_phone_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WXLoginActivity_.this.onPhoneLoginClick();
                }
            });
        }

        if (view_ll_user_agreement!= null) {
            view_ll_user_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WXLoginActivity_.this.onUserAgreementClick();
                }
            });
        }

        // Called last, after all listeners are attached, to run the setup in
        // WXLoginActivity.initViews.
        initViews();
    }

    /**
     * Overwrites needToken only when the key is present; otherwise the field keeps its current
     * value, false on first creation.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(needTokenKey)) {
                needToken = extras_.getBoolean(needTokenKey);
            }
        }
    }

    /**
     * Re-reads the extras so a replacement intent's needToken takes effect.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 105:
            {
                // A missing Intent or extras becomes an empty Bundle, so the token passed on is
                // null instead of throwing; onLoginResult uses it only on RESULT_OK.
                Bundle extras_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                onLoginResult(resultCode, data, extras_.getString("token"));
                break;
            }
            // Other request codes get only the super call.
            default:
            {
                break;
            }
        }
    }

    /**
     * Fluent builder for the launching Intent; the constructor chosen fixes where startForResult
     * launches from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WXLoginActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, WXLoginActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // getActivity is read at construction, so the fragment must be attached by then; the
            // fragment is kept so the result returns to it.
            super(fragment.getActivity(), WXLoginActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WXLoginActivity_.class);
            this.fragment = fragment;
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

        public WXLoginActivity_.IntentBuilder_ needToken(boolean needToken) {
            // Stores the flag under the needToken key that readExtras looks for.
            return ((WXLoginActivity_.IntentBuilder_) super.extra("needToken", needToken));
        }

    }

}
