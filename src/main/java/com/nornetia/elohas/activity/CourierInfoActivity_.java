/*
 * Subclass that loads CourierInfoActivity's courierInfo extra, binds its three injected views and
 * offers a builder for the starting intent. onCreate installs its own notifier, registers itself
 * and reads the extras before the base onCreate. It then restores the earlier notifier and sets
 * the layout, whose setContentView fires onViewChanged to bind the views and call initAfterViews.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CourierInfoBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourierInfoActivity_
  extends CourierInfoActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Key under which the courier bean travels. injectExtras reads it and setCourierInfoBean writes
   * it.
   */
  public static final String EXTRA_COURIER_INFO_BEAN = "courierInfoBean";
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    // Extras are injected first, so courierInfo is set before any base-class code runs.
    registerAndLoadExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Only after this call are mainLayout, serviceNumView and refreshLayout bound and the header
    // and list built.
    setContentView(R.layout.activity_courier_info);
  }
  
  private void registerAndLoadExtras(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each overload notifies after the base call, so view lookup happens whichever overload sets
    // the content.
    this.viewChangedNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier.notifyViewChanged(this);
  }
  
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }
  
  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment)
  {
    return new IntentBuilder_(supportFragment);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.mainLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_main));
    this.serviceNumView = ((TextView)hasViews.findViewById(R.id.tv_service_num));
    this.refreshLayout = ((SwipeRefreshLayout)hasViews.findViewById(R.id.swipe_refresh_widget));
    // initAfterViews runs only after all three fields are assigned. A missing id leaves its field
    // null.
    initAfterViews();
  }
  
  private void injectExtras()
  {
    Bundle extras = getIntent().getExtras();
    // When the key is absent, courierInfo stays null. The base class then leaves the header fields
    // unfilled and requests no evaluates.
    if ((extras != null) && (extras.containsKey("courierInfoBean"))) {
      this.courierInfo = ((CourierInfoBean)extras.getSerializable("courierInfoBean"));
    }
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Keeps courierInfo matching the newest intent. The header that was already built is not
    // redrawn here.
    injectExtras();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, CourierInfoActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), CourierInfoActivity_.class);
      this.fragment = fragment;
    }
    
    public IntentBuilder_(android.support.v4.app.Fragment supportFragment)
    {
      super(supportFragment.getActivity(), CourierInfoActivity_.class);
      this.supportFragment = supportFragment;
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Starts from the support fragment, then the platform fragment, then an Activity context, so
      // the result goes back to the caller. A plain Context uses startActivity, and the request
      // code is not used. SDK 16 guards the overloads that accept an options bundle.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        if (Build.VERSION.SDK_INT >= 16) {
          this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
        } else {
          this.fragment.startActivityForResult(this.intent, requestCode);
        }
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else if (Build.VERSION.SDK_INT >= 16) {
        this.context.startActivity(this.intent, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
      return new PostActivityStarter(this.context);
    }
    
    public IntentBuilder_ setCourierInfoBean(CourierInfoBean courierInfoBean)
    {
      return super.extra("courierInfoBean", courierInfoBean);
    }
  }
}
