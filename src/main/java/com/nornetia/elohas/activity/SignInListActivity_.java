/*
 * Binds SignInListActivity's views and provides the ways to launch it. During onCreate the
 * activity registers itself for view-change callbacks and then sets the sign-in list layout. Every
 * setContentView overload fires that callback, so onViewChanged can look up the calendar view and
 * the monthly info text before calling initPage. The static intent methods return IntentBuilder_,
 * which records whether it came from a context, a platform fragment or a support fragment, and
 * uses that to choose how the activity is started for a result.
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
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.signincalendar.SignInCalendarView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInListActivity_
  extends SignInListActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier. Listeners registered while it is the current static notifier are called
   * each time a content view is set.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is swapped in around super.onCreate so that the registration below,
    // and any made by the superclass, land on it. The previous notifier is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the superclass has run, so calendarView and monthSignInInfo are
    // still null inside super.onCreate.
    setContentView(R.layout.activity_signin_list);
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Fires onViewChanged, which binds the fields again for whatever content is now in place.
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

  public static SignInListActivity_.IntentBuilder_ intent(Context context) {
    return new SignInListActivity_.IntentBuilder_(context);
  }

  public static SignInListActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new SignInListActivity_.IntentBuilder_(fragment);
  }

  public static SignInListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new SignInListActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields are bound before initPage so that the page setup can use them.
    calendarView = ((SignInCalendarView) hasViews.findViewById(R.id.view_calendar));
    monthSignInInfo = ((TextView) hasViews.findViewById(R.id.tv_month_signin_info));
    initPage();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SignInListActivity_.IntentBuilder_>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, SignInListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SignInListActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), SignInListActivity_.class);
      this.supportFragment = supportFragment;
    }

    /**
     * Picks the launcher in this order: support fragment, then platform fragment (passing
     * lastOptions from Jelly Bean on), then an Activity context through ActivityCompat. A
     * non-Activity context can only use startActivity, so requestCode is dropped there and no
     * result comes back.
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

  }

}
