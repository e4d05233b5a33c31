/*
 * Reads the rateTags extra and binds MoreEvaluateActivity's views. onCreate registers for
 * view-change notifications and reads extras before super.onCreate. It then sets the layout, which
 * fires onViewChanged: that method looks up the five views and calls afterViews. setIntent reads
 * extras again, so a new Intent can replace rateTags. IntentBuilder_ launches this subclass, and
 * setRateTags stores the list under the key readExtras looks for.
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
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.RateTag;
import com.nornetia.elohas.view.StarRow;
import com.nornetia.elohas.view.banner.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreEvaluateActivity_
  extends MoreEvaluateActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Key shared by readExtras and setRateTags; setRateTags writes the literal "rateTags", so the
   * two must stay equal.
   */
  public static final String EXTRA_RATE_TAGS = "rateTags";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle bundle) {
    // The own notifier is active only during init_ and super.onCreate, which lets
    // registerOnViewChangedListener attach this activity to it; the previous notifier is then put
    // back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so rateTags has already been read when afterViews builds the
    // adapter.
    setContentView(R.layout.activity_courier_info_head_evaluateview);
  }

  private void init_(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are read before super.onCreate, so rateTags is ready before any view setup.
    readExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies, so replacing the content view binds the fields again and reruns
    // afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ createIntentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ createIntentBuilder(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ createIntentBuilder(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    starRow = ((StarRow) hasViews.findViewById(R.id.star));
    headImage = ((CircleImageView) hasViews.findViewById(R.id.iv_head));
    courierName = ((TextView) hasViews.findViewById(R.id.tv_courier_name));
    companyName = ((TextView) hasViews.findViewById(R.id.tv_company_name));
    impressionList = ((RecyclerView) hasViews.findViewById(R.id.rv_impression));
    afterViews();
  }

  /**
   * A missing extras bundle or a missing key leaves rateTags at its current value rather than
   * clearing it. An Intent without the key, passed to setIntent, therefore keeps the earlier list.
   */
  private void readExtras() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_RATE_TAGS)) {
        // Unchecked cast: whatever Serializable sits under the key is taken to be an ArrayList of
        // RateTag.
        rateTags = ((ArrayList<RateTag>) extras_.getSerializable(EXTRA_RATE_TAGS));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only the field changes; the grid keeps the adapter built earlier, because nothing here
    // rebuilds the views.
    readExtras();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MoreEvaluateActivity_.IntentBuilder_>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, MoreEvaluateActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MoreEvaluateActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), MoreEvaluateActivity_.class);
      this.supportFragment = supportFragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support Fragment wins over a platform Fragment, which wins over the context. A
      // non-Activity context falls back to startActivity, where no result is returned.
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

    public MoreEvaluateActivity_.IntentBuilder_ setRateTags(ArrayList<RateTag> rateTags) {
      // ArrayList implements Serializable, so the cast lets the list go into the Intent.
      // Serializing it also needs each RateTag to be serializable.
      return super.extra("rateTags", (Serializable) rateTags);
    }

  }

}
