/*
 * A subclass that this code launches in place of UserInfoEditActivity, supplying the wiring its
 * annotations declare. onCreate loads the intent extras into mUserEditType and mUserInfo,
 * registers itself for view-change notices, and then sets the layout. Setting the layout triggers
 * onViewChanged, which looks up the annotated views, attaches the two click handlers and finally
 * calls init. IntentBuilder_ lets callers put both extras under the field-name keys and start the
 * screen for a result.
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
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.UserInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoEditActivity_ extends UserInfoEditActivity implements HasViews, OnViewChangedListener {

    /**
     * The extra keys equal the field names. setUserEditType and setUserInfo write the same literal
     * strings, so the two must change together.
     */
    public static final String EXTRA_USER_EDIT_TYPE = "mUserEditType";
    public static final String EXTRA_USER_INFO = "mUserInfo";
    /**
     * This instance's own notifier, so view lookups are delivered only to this activity.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in while annotation setup and the superclass
        // onCreate run, so the registration in initAnnotations lands on it; the previous notifier
        // is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and with it init, so the extras must already be
        // loaded at this point.
        setContentView(R.layout.activity_user_edit);
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload sends the notice, so views are rebound whichever overload
        // sets the layout.
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static UserInfoEditActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new UserInfoEditActivity_.IntentBuilder_(context);
    }

    public static UserInfoEditActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new UserInfoEditActivity_.IntentBuilder_(fragment);
    }

    public static UserInfoEditActivity_.IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new UserInfoEditActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Views missing from the layout come back null, and click handlers are attached only to views
     * that exist.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        optionView = ((TextView) hasViews.findViewById(R.id.tv_option));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_user_edit));
        birthdayViewStub = ((ViewStub) hasViews.findViewById(R.id.viewstub_select_birthday));
        wxNickNameLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_wx_nick_name));
        wxNickNameView = ((TextView) hasViews.findViewById(R.id.tv_wx_nick_name));
        bindWxView = ((TextView) hasViews.findViewById(R.id.tv_to_bind));
        if (wxNickNameLayout != null) {
            wxNickNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBindWxClick();
                }
            });
        }
        if (optionView != null) {
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSaveClick();
                }
            });
        }
        // Runs last, after every view field is assigned, because init reads them.
        init();
    }

    /**
     * Only keys present in the extras overwrite the fields. A missing mode therefore keeps 0 for
     * initData to map to TYPE_INFO, and the profile is read as a Serializable.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_USER_EDIT_TYPE)) {
                mUserEditType = extras_.getInt(EXTRA_USER_EDIT_TYPE);
            }
            if (extras_.containsKey(EXTRA_USER_INFO)) {
                mUserInfo = ((UserInfo) extras_.getSerializable(EXTRA_USER_INFO));
            }
        }
    }

    /**
     * A replacement intent reloads the extras into the fields, but init does not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UserInfoEditActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, UserInfoEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserInfoEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserInfoEditActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * Starts for a result from the support fragment if set, else from the platform fragment,
         * else from the context when it is an Activity. A non-Activity context can only start
         * without a result, so requestCode is ignored there. For fragments and plain contexts, the
         * options bundle is passed only on API levels that accept it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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

        public UserInfoEditActivity_.IntentBuilder_ setUserEditType(int userEditType) {
            // Stored under the same key that loadExtras reads back into mUserEditType.
            return super.extra("mUserEditType", userEditType);
        }

        public UserInfoEditActivity_.IntentBuilder_ setUserInfo(UserInfo userInfo) {
            return super.extra("mUserInfo", userInfo);
        }

    }

}
