/*
 * Extends MyOnePieceActivity so that its three views are bound and its setup runs once the layout
 * is in place, and supplies a builder for launching the screen. onCreate makes this instance's
 * notifier current while the parent's onCreate runs, registers this object on it, restores the
 * previous notifier, and then sets activity_like_list. Each setContentView overload fires the
 * notifier, and its onViewChanged call fills titleView, recyclerView and refreshLayout before
 * calling onAfterViews. IntentBuilder_ sends a start-for-result through the support fragment, the
 * platform fragment or the context it was built from.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOnePieceActivity_
  extends MyOnePieceActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Receives this activity's registration during onCreate and is fired by every setContentView
   * overload.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Made current only around the parent's onCreate; the previous notifier is put back straight
    // after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here triggers binding, so onAfterViews, and with it the first list
    // request, runs during onCreate.
    setContentView(R.layout.activity_like_list);
  }

  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Binding must follow inflation so that findViewById sees the new views; the other two
    // overloads keep the same order.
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
   * the binding above.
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
   * onAfterViews runs only after all three fields are assigned, because initView uses each of
   * them; a missing id leaves its field null.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
    recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
    refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
    onAfterViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, MyOnePieceActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is used as the context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), MyOnePieceActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), MyOnePieceActivity_.class);
      this.supportFragment = supportFragment;
    }

    /**
     * Launches through the support fragment first, then the platform fragment, then the context; a
     * context that is not an Activity uses startActivity, so no result is delivered.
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
