/*
 * Extends ConfirmGoodActivity with the view binding, click wiring, extra loading and result
 * routing that its AndroidAnnotations annotations declare. In onCreate it installs its own
 * notifier, registers itself and copies the address, merchandise, feature and user extras into
 * inherited fields before the parent's onCreate runs. setContentView then fires onViewChanged,
 * which looks up the three text views, attaches the two click handlers and finally calls
 * initAfterViews. Results for request 104 are unpacked into a UserAddress for onAddressResult, and
 * the nested IntentBuilder_ writes extras under the same four keys that loadExtras reads.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.MerchandiseDetails;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.UserInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmGoodActivity_
  extends ConfirmGoodActivity
  implements HasViews, OnViewChangedListener
{

  public final static String KEY_ADDRESS_INFO = "addressInfo";
  public final static String KEY_DATA = "data";
  public final static String KEY_FEATURE = "feature";
  public final static String KEY_USER_INFO = "userInfo";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, so it can be put back after the
    // parent's onCreate; the registration in between lands on this activity's own notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are read before super.onCreate, so the inherited fields already hold the intent's
    // values when the parent's onCreate runs.
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which triggers onViewChanged; no view field is bound before
    // this call.
    setContentView(R.layout.activity_confirm_addres_msg);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies only after the content is in place, so any later setContentView call
    // binds the views again and reruns initAfterViews.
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
    // findViewById returns null for an id missing from the current layout; the two click targets
    // are null-checked, these text view fields are not.
    nameView = ((TextView) hasViews.findViewById(R.id.tv_name));
    phoneView = ((TextView) hasViews.findViewById(R.id.tv_phonenum));
    addressView = ((TextView) hasViews.findViewById(R.id.tv_address));
    View view_tolist = hasViews.findViewById(R.id.rl_tolist);
    View view_confirm = hasViews.findViewById(R.id.tv_confirm);
    if (view_tolist!= null) {
      view_tolist.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ConfirmGoodActivity_.this.onChangeAddressClick();
        }

      }
      );
    }
    if (view_confirm!= null) {
      view_confirm.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ConfirmGoodActivity_.this.onConfirmClick();
        }

      }
      );
    }
    // Called last so initAfterViews can rely on the bound text views and the click handlers.
    initAfterViews();
  }

  private void loadExtras() {
    // getExtras is null when the intent carries no extras, and then every field keeps its current
    // value; each key is also checked on its own, so one missing key leaves only that field
    // untouched.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("addressInfo")) {
        userAddress = ((UserAddress) extras_.getSerializable("addressInfo"));
      }
      if (extras_.containsKey("data")) {
        merchandise = ((MerchandiseDetails) extras_.getSerializable("data"));
      }
      if (extras_.containsKey("feature")) {
        feature = extras_.getInt("feature");
      }
      if (extras_.containsKey("userInfo")) {
        userInfo = ((UserInfo) extras_.getSerializable("userInfo"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Keys absent from the replacement intent do not reset values loaded from the earlier one.
    loadExtras();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // the picked address comes back under the "userInfo" key
      case  104 :
        // A cancelled result can arrive with null data; the empty Bundle fallback makes the lookup
        // below return null instead of throwing, so onAddressResult may receive a null address
        // alongside resultCode.
        Bundle extras = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        UserAddress address = ((UserAddress) extras .getSerializable("userInfo"));
        onAddressResult(resultCode, data, address);
        break;
      default:
        break;
    }
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ConfirmGoodActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The context comes from getActivity at construction time, so the fragment must already be
      // attached to an activity.
      super(fragment.getActivity(), ConfirmGoodActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ConfirmGoodActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Launcher precedence is support fragment, then platform fragment, then an Activity context,
     * then any other context. With a non-Activity context, e.g.
     * intentBuilder(appContext).startForResult(104), the request code is dropped and no result
     * comes back. The support-fragment path also drops lastOptions, and the platform fragment
     * passes them only from Jelly Bean on.
     */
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
     * These setters write exactly the keys loadExtras reads; changing a key on one side only
     * leaves the field unset.
     */
    public ConfirmGoodActivity_.IntentBuilder_ withAddressInfo(UserAddress addressInfo) {
      return super.extra("addressInfo", addressInfo);
    }

    public ConfirmGoodActivity_.IntentBuilder_ withData(MerchandiseDetails data) {
      return super.extra("data", data);
    }

    public ConfirmGoodActivity_.IntentBuilder_ withFeature(int feature) {
      return super.extra("feature", feature);
    }

    public ConfirmGoodActivity_.IntentBuilder_ withUserInfo(UserInfo userInfo) {
      return super.extra("userInfo", userInfo);
    }

  }

}
