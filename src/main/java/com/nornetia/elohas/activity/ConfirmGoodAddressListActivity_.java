/*
 * Extends ConfirmGoodAddressListActivity with the view lookup, click wiring and extra loading that
 * its annotations declare. onCreate swaps in this activity's notifier, registers itself and reads
 * the userInfo and addressId extras before the parent's onCreate runs, then restores the previous
 * notifier and sets the list layout. setContentView fires onViewChanged, which binds the refresh
 * widget and list, connects the add-address button to openAddressList and calls afterViews, so the
 * parent's setup runs after binding. IntentBuilder_ builds launch intents carrying the same two
 * keys.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.UserInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmGoodAddressListActivity_
  extends ConfirmGoodAddressListActivity
  implements HasViews, OnViewChangedListener
{

  public final static String KEY_USER_INFO = "userInfo";
  public final static String KEY_ADDRESS_ID = "addressId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap brackets both the registration and the parent's onCreate, so this activity joins
    // only its own notifier and the earlier notifier is current again afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Reading extras here sets addressId before afterViews builds the adapter with it.
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below and so triggers onViewChanged.
    setContentView(R.layout.activity_confirm_addresslist);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the content is set, so each call rebinds the views.
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intentBuilder(android.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static IntentBuilder_ intentBuilder(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // initView dereferences both fields without checks, so the layout must contain these ids.
    refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
    recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
    View view = hasViews.findViewById(R.id.tv_add_address);
    if (view!= null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ConfirmGoodAddressListActivity_.this.openAddressList();
        }

      }
      );
    }
    // Runs the parent's EventBus registration, view setup and first fetch on every notification,
    // so each setContentView call repeats all three.
    afterViews();
  }

  private void loadExtras() {
    // Missing extras leave the fields as they were; without an addressId key, addressId keeps the
    // int default of 0.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("userInfo")) {
        userInfo = ((UserInfo) extras_.getSerializable("userInfo"));
      }
      if (extras_.containsKey("addressId")) {
        addressId = extras_.getInt("addressId");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Only the fields are updated; the adapter already built keeps the addressId it was given.
    super.setIntent(newIntent);
    loadExtras();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ConfirmGoodAddressListActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // getActivity is read at construction, so the fragment must already be attached.
      super(fragment.getActivity(), ConfirmGoodAddressListActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ConfirmGoodAddressListActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }

    /**
     * Keys match the ones loadExtras reads; a mismatch would leave the field at its default.
     */
    public ConfirmGoodAddressListActivity_.IntentBuilder_ withUserInfo(UserInfo userInfo) {
      return super.extra("userInfo", userInfo);
    }

    public ConfirmGoodAddressListActivity_.IntentBuilder_ withAddressId(int addressId) {
      return super.extra("addressId", addressId);
    }

  }

}
