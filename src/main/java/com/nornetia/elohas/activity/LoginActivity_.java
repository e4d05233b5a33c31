/*
 * Extends LoginActivity to read its launch extras, inflate activity_login, look up the input and
 * text views into the parent's fields, wire the get-code and confirm clicks, and then call
 * initViews. onCreate swaps in this instance's OnViewChangedNotifier, registers itself and loads
 * the extras before the parent's onCreate. It then restores the previous notifier and sets the
 * layout, whose override fires onViewChanged. IntentBuilder_ writes the same extra keys that
 * loadExtras reads, so a launcher can set the mode, the Wx user and whether a token result is
 * wanted.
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
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.WxUserInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

  /**
   * Extra keys shared by the builder setters and loadExtras; the values must match on both sides.
   */
  public static final String FEATURE_KEY = "mFeature";

  public static final String WX_USER_INFO_KEY = "wxUserInfo";

  public static final String NEED_TOKEN_KEY = "needToken";

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static register call targets whichever notifier is current, hence the swap here and the
    // restore afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged, and through it initViews.
    setContentView(R.layout.activity_login);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are loaded before super.onCreate, so mFeature, wxUserInfo and needToken are already
    // set when initViews reads them.
    loadExtras();
  }

  /**
   * Each overload notifies after the content changes, so a later call rebinds the views and runs
   * initViews again.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static LoginActivity_.IntentBuilder_ intent(Context context) {
    return new LoginActivity_.IntentBuilder_(context);
  }

  public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new LoginActivity_.IntentBuilder_(fragment);
  }

  public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new LoginActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views absent from the layout stay null and get no listener.
    verifyCodeEdit = ((EditText) hasViews.findViewById(R.id.et_verify_code));
    mobileEdit = ((EditText) hasViews.findViewById(R.id.et_mobile));
    getCodeView = ((TextView) hasViews.findViewById(R.id.tv_get_verify_code));
    titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
    bindHintView = ((TextView) hasViews.findViewById(R.id.tv_bind_hint));
    View view_sure = hasViews.findViewById(R.id.tv_sure);
    if (getCodeView != null) {
      getCodeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoginActivity_.this.sendVerifyCode();
        }
      });
    }
    if (view_sure != null) {
      view_sure.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LoginActivity_.this.submit();
        }
      });
    }
    // initViews runs after both listeners are attached.
    initViews();
  }

  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    // Only keys that are present overwrite the fields. Absent ones keep their current values, such
    // as the defaults mFeature 0 and needToken false.
    if (extras_!= null) {
      if (extras_.containsKey(FEATURE_KEY)) {
        mFeature = extras_.getInt(FEATURE_KEY);
      }
      if (extras_.containsKey(WX_USER_INFO_KEY)) {
        // The Wx user travels as a Serializable extra.
        wxUserInfo = ((WxUserInfo) extras_.getSerializable(WX_USER_INFO_KEY));
      }
      if (extras_.containsKey(NEED_TOKEN_KEY)) {
        needToken = extras_.getBoolean(NEED_TOKEN_KEY);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadExtras();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, LoginActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LoginActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), LoginActivity_.class);
      this.supportFragment = supportFragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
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
     * Each setter stores its value under the key that loadExtras reads and returns the builder for
     * chaining.
     */
    public LoginActivity_.IntentBuilder_ setFeature(int feature) {
      return super.extra(FEATURE_KEY, feature);
    }

    public LoginActivity_.IntentBuilder_ setWxUserInfo(WxUserInfo wxUserInfo) {
      return super.extra(WX_USER_INFO_KEY, wxUserInfo);
    }

    public LoginActivity_.IntentBuilder_ setNeedToken(boolean needToken) {
      return super.extra(NEED_TOKEN_KEY, needToken);
    }
  }
}
