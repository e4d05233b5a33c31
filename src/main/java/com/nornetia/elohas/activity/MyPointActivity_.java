/*
 * Extends MyPointActivity so that its views and rule-click handler are bound once the layout is in
 * place, and supplies a builder for launching the screen. onCreate makes this instance's notifier
 * current around the parent's onCreate, so this object's registration lands on it, restores the
 * previous notifier, and then sets activity_my_point. Each setContentView overload fires the
 * notifier. Its onViewChanged fills tabLayout, viewPager and totalPointView, routes tv_rule clicks
 * to onRuleClick, and then calls onAfterViews. The parent's EventBus registration inside its
 * onCreate therefore happens before these fields are assigned.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPointActivity_
  extends MyPointActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Receives this activity's registration during onCreate and is fired by every setContentView
   * overload.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapped in only for the parent's onCreate; the returned notifier is restored right
    // afterward.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The views are bound and onAfterViews runs only from this call, after the parent's onCreate
    // has already returned.
    setContentView(R.layout.activity_my_point);
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Notifying after inflation lets onViewChanged find the new views; the other overloads use the
    // same order.
    super.setContentView(layoutResID);
    notifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    notifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    notifier.notifyViewChanged((HasViews) this);
  }

  /**
   * Each factory returns a builder whose intent targets this subclass, so the launched screen gets
   * this binding.
   */
  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intentBuilder(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  /**
   * Every field is reassigned on each notification, so setting content again rebinds the fields
   * and reruns onAfterViews.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
    viewPager = ((ViewPager) hasViews.findViewById(R.id.vp_point));
    totalPointView = ((TextView) hasViews.findViewById(R.id.tv_total_point));
    View view_tv_rule = hasViews.findViewById(R.id.tv_rule);
    // The click listener is attached only when tv_rule exists in the layout.
    if (view_tv_rule!= null) {
      view_tv_rule.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyPointActivity_.this.onRuleClick();
        }
      }
      );
    }
    // Called last because initView uses viewPager and tabLayout, which are assigned just above.
    onAfterViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, MyPointActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's activity as the context, so the fragment must be attached.
      super(fragment.getActivity(), MyPointActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), MyPointActivity_.class);
      this.supportFragment = supportFragment;
    }

    /**
     * Launches through the support fragment first, then the platform fragment, then the context.
     * Only the platform fragment on JELLY_BEAN and later, and an Activity context, pass
     * lastOptions. A context that is not an Activity calls startActivity, so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          supportFragment.startActivityForResult((intent), requestCode);
        } else {
          supportFragment.startActivityForResult((intent), requestCode);
        }
      } else {
        if (fragment!= null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult((intent), requestCode, (lastOptions));
          } else {
            fragment.startActivityForResult((intent), requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context),(intent), requestCode,(lastOptions));
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity((intent), (lastOptions));
            } else {
              context.startActivity((intent));
            }
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
