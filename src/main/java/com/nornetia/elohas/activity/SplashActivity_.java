/*
 * Binds SplashActivity's views and its skip click, and provides the ways to launch it. onCreate
 * swaps in this instance's notifier, registers the activity as a listener and runs the
 * superclass's onCreate before setting the splash layout. Each setContentView overload then
 * triggers onViewChanged. That method looks up all seven view fields, wires the skip text to
 * onSkipClicked and finally calls initViews, so the ad/no-ad logic runs only once every field is
 * set. IntentBuilder_ launches the splash from a context or from either fragment type.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

public final class SplashActivity_
  extends SplashActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registrations made while this notifier is current go to this instance. The prior static
    // notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, so SplashActivity.onCreate (full-screen flags, launch setup,
    // analytics) runs with all view fields still null.
    setContentView(R.layout.activity_ad_splash);
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Rebinds on every content change, including the call made at the end of onCreate.
    viewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  public static SplashActivity_.IntentBuilder_ intent(Context context) {
    return new SplashActivity_.IntentBuilder_(context);
  }

  public static SplashActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new SplashActivity_.IntentBuilder_(fragment);
  }

  public static SplashActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new SplashActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    centerImage = ((ImageView) hasViews.findViewById(R.id.iv_center));
    skipText = ((TextView) hasViews.findViewById(R.id.tv_skip));
    bottomImage = ((ImageView) hasViews.findViewById(R.id.iv_bottom));
    bottomBigImage = ((ImageView) hasViews.findViewById(R.id.iv_bottom_big));
    adRoot = ((LinearLayout) hasViews.findViewById(R.id.ll_ad_root));
    noAdCenterImage = ((ImageView) hasViews.findViewById(R.id.iv_no_ad_center));
    noAdBottomImage = ((ImageView) hasViews.findViewById(R.id.iv_no_ad_bottom));
    // The click listener is attached only when the skip view exists in the current layout, since
    // findViewById returns null otherwise.
    if (skipText!= null) {
      skipText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onSkipClicked();
        }

      }
      );
    }
    // Called last, after every field and the skip listener are in place, because initView reads
    // most of these views.
    initViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, SplashActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SplashActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), SplashActivity_.class);
      this.supportFragment = supportFragment;
    }

    /**
     * Order of preference: support fragment (no options passed), platform fragment (options from
     * API 16), then an Activity context via ActivityCompat. For any other context the request code
     * is not used, so no result is delivered.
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
      // The returned starter wraps the same context the launch used.
      return new PostActivityStarter(context);
    }

  }

}
