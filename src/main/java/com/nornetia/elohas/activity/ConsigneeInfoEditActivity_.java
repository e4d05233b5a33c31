/*
 * Subclass that feeds ConsigneeInfoEditActivity its intent extras, binds its views, and routes
 * clicks and one activity result to its handlers. During onCreate it installs its own
 * OnViewChangedNotifier, registers itself, reads the extras, runs the base onCreate, restores the
 * earlier notifier and only then sets the layout. Each setContentView overload fires the notifier,
 * which calls onViewChanged to look up views, attach click listeners and finally call init().
 * IntentBuilder_ writes the extras that setupWheelListeners reads back, under the same keys.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Estation;
import com.nornetia.elohas.entity.LevelArea;
import com.nornetia.elohas.entity.MerchandiseDetails;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.view.ClearEditText;
import com.nornetia.elohas.view.wheelpicker.view.WheelCurvedPicker;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsigneeInfoEditActivity_
  extends ConsigneeInfoEditActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * The same strings also appear as literals where extras are read and written. addressInfo, data
   * and feature come from the starting intent. estation, area and hasEstation come from the result
   * of request code 19.
   */
  public static final String EXTRA_ADDRESS_INFO = "addressInfo";
  public static final String EXTRA_DATA = "data";
  public static final String EXTRA_ESTATION = "estation";
  public static final String EXTRA_FEATURE = "feature";
  public static final String EXTRA_HAS_ESTATION = "hasEstation";
  public static final String EXTRA_AREA = "area";
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swaps in this activity's notifier so that listeners registered while the base onCreate runs
    // attach to it. The earlier notifier is put back right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    // Extras are loaded before super.onCreate so that addressInfo, merchandise and feature are
    // already set when base-class code runs.
    registerAndLoadExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here triggers onViewChanged, so the view fields and init() are only ready
    // after this call, not during super.onCreate.
    setContentView(R.layout.activity_consignee);
  }
  
  private void registerAndLoadExtras(Bundle savedInstanceState)
  {
    // Registers with the notifier installed in onCreate, so onViewChanged runs on each
    // notifyViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    setupWheelListeners();
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Fires onViewChanged once the view tree exists. The other two overloads do the same, so
    // whichever one is used binds the fields.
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
    // Views are looked up by id on every notification. A missing id leaves its field null, and the
    // listener steps below skip null views.
    this.titleText = ((TextView)hasViews.findViewById(R.id.tv_title));
    this.nameInput = ((ClearEditText)hasViews.findViewById(R.id.et_consignee_name));
    this.mobileInput = ((ClearEditText)hasViews.findViewById(R.id.et_consignee_mobile));
    this.areaText = ((TextView)hasViews.findViewById(R.id.tv_consignee_area));
    this.terminalAddressText = ((TextView)hasViews.findViewById(R.id.tv_consignee_terminal_address));
    this.selectorLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_selector));
    this.provincePicker = ((WheelCurvedPicker)hasViews.findViewById(R.id.wp_province));
    this.cityPicker = ((WheelCurvedPicker)hasViews.findViewById(R.id.wp_city));
    this.areaPicker = ((WheelCurvedPicker)hasViews.findViewById(R.id.wp_area));
    this.generalAddressLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_general_address));
    this.estationAddressLayout = ((LinearLayout)hasViews.findViewById(R.id.ll_e_station_address));
    this.detailedAddressInput = ((ClearEditText)hasViews.findViewById(R.id.et_detailed_address));
    this.sureButton = ((RippleView)hasViews.findViewById(R.id.rp_sure));
    // These three are only needed to attach click listeners, so they stay local.
    View cancelView = hasViews.findViewById(R.id.rp_cancle);
    View areaFieldView = hasViews.findViewById(R.id.ll_consignee_area);
    View positiveView = hasViews.findViewById(R.id.btn_positive);
    if (cancelView != null) {
      cancelView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ConsigneeInfoEditActivity_.this.onCancelClick();
        }
      });
    }
    if (this.sureButton != null) {
      this.sureButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ConsigneeInfoEditActivity_.this.onConfirmAreaClick();
        }
      });
    }
    if (this.terminalAddressText != null) {
      this.terminalAddressText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ConsigneeInfoEditActivity_.this.onSearchEstationClick();
        }
      });
    }
    if (areaFieldView != null) {
      areaFieldView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ConsigneeInfoEditActivity_.this.onAreaFieldClick();
        }
      });
    }
    if (positiveView != null) {
      positiveView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ConsigneeInfoEditActivity_.this.onSaveClick();
        }
      });
    }
    // init() runs last, after every field above is bound and every listener is attached.
    init();
  }
  
  private void setupWheelListeners()
  {
    // Only keys present in the extras overwrite a field; absent keys leave the field's current
    // value in place. With no extras at all, nothing changes.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("addressInfo")) {
        this.addressInfo = ((UserAddress)extras.getSerializable("addressInfo"));
      }
      if (extras.containsKey("data")) {
        this.merchandise = ((MerchandiseDetails)extras.getSerializable("data"));
      }
      if (extras.containsKey("feature")) {
        this.feature = extras.getInt("feature");
      }
    }
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Re-reading the extras after setIntent keeps the fields in step with the newest intent.
    setupWheelListeners();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {
    default: 
      break;
    // Request code 19 is the only one handled here; all other codes only reach the base class.
    // Missing data or extras are replaced by an empty Bundle, so estation and area arrive as null
    // and hasEstation as false. onSearchEstationResult is still called with the result code.
    case 19: 
      Bundle extras;
      if ((data != null) && (data.getExtras() != null)) {
        extras = data.getExtras();
      } else {
        extras = new Bundle();
      }
      onSearchEstationResult(resultCode, data, (Estation)extras.getSerializable("estation"), (LevelArea)extras.getSerializable("area"), extras.getBoolean("hasEstation"));
      break;
    }
  }
  
  /**
   * Fluent builder for the intent that opens this activity. The fragment fields record which
   * caller to start from, so the result goes back there.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, ConsigneeInfoEditActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment)
    {
      // The fragment's host activity becomes the intent's context, while the fragment itself is
      // kept for startForResult.
      super(fragment.getActivity(), ConsigneeInfoEditActivity_.class);
      this.fragment = fragment;
    }
    
    public IntentBuilder_(android.support.v4.app.Fragment supportFragment)
    {
      super(supportFragment.getActivity(), ConsigneeInfoEditActivity_.class);
      this.supportFragment = supportFragment;
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Caller preference is the support fragment, then the platform fragment, then an Activity
      // context; these can receive onActivityResult. A plain Context falls back to startActivity,
      // where the request code is not used. SDK 16 guards the overloads that take the options
      // bundle.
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
    
    /**
     * Stored under "addressInfo", the key setupWheelListeners reads. setData and setFeature follow
     * the same pattern with "data" and "feature".
     */
    public IntentBuilder_ setAddressInfo(UserAddress address)
    {
      return super.extra("addressInfo", address);
    }
    
    public IntentBuilder_ setData(MerchandiseDetails details)
    {
      return super.extra("data", details);
    }
    
    public IntentBuilder_ setFeature(int feature)
    {
      return super.extra("feature", feature);
    }
  }
}
