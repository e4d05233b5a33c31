/*
 * Binds MessageListActivity's views and builds Intents that launch it. During onCreate the
 * activity registers itself with its own OnViewChangedNotifier. Every later setContentView call
 * fires onViewChanged, which looks up the four views by id and then calls afterViews.
 * IntentBuilder_ targets this subclass and can start from a Context, a platform Fragment or a
 * support Fragment.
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

public final class MessageListActivity_
  extends MessageListActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle bundle) {
    // The notifier is swapped in only while init_ and super.onCreate run, so
    // registerOnViewChangedListener attaches this activity to onViewChangedNotifier_. The previous
    // notifier is restored afterwards so surrounding code keeps its own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after super.onCreate, so BaseActivity's onCreate finishes before the layout is set
    // and afterViews runs.
    setContentView(R.layout.activity_notification_list);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so replacing the content view binds the fields again
    // and runs afterViews again.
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
    // findViewById returns null for an id missing from the layout, which leaves that field null.
    titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
    listView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
    refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
    topDivider = ((View) hasViews.findViewById(R.id.top_divider));
    afterViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MessageListActivity_.IntentBuilder_>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, MessageListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MessageListActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), MessageListActivity_.class);
      this.supportFragment = supportFragment;
    }

    /**
     * Picks the launcher from what the builder was made with: a support Fragment first, then a
     * platform Fragment, then the context. Options go to a platform Fragment only on API 16 and
     * later. A non-Activity context can only call startActivity, so no result comes back and
     * requestCode is unused there.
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
