/*
 * Extends LocateCityActivity so that, once the activity_locate_city_list layout is set, its views
 * are looked up into the parent's fields, click handlers are attached and init() runs. onCreate
 * registers this object with its own OnViewChangedNotifier, lets the parent's onCreate run, and
 * then sets the layout. Each setContentView override fires that notifier, which calls
 * onViewChanged. The nested IntentBuilder_ and the static intent() factories build the Intent that
 * launches this activity from a Context, a platform Fragment or a support Fragment.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocateCityActivity_ extends LocateCityActivity implements HasViews, OnViewChangedListener {
  /**
   * Notifier owned by this instance; it holds the listener registered in registerViewListener and
   * is fired after each content change.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static register call adds to whichever notifier is current, so this one is swapped in
    // first and the previous one is restored after super.onCreate. Registrations made during the
    // parent's onCreate also land here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    registerViewListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate, so the view fields are still null while the
    // parent's onCreate runs.
    setContentView(R.layout.activity_locate_city_list);
  }

  private void registerViewListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * All three overloads notify after the content is set. A later setContentView call therefore
   * reruns onViewChanged: fields are looked up again, listeners are reattached and init() is
   * called again.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  public static LocateCityActivity_.IntentBuilder_ intent(Context context) {
    return new LocateCityActivity_.IntentBuilder_(context);
  }

  public static LocateCityActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new LocateCityActivity_.IntentBuilder_(fragment);
  }

  public static LocateCityActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new LocateCityActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A view id missing from the layout yields null; the field stays null and the null checks
    // below skip its click handler.
    listView = ((RecyclerView) hasViews.findViewById(R.id.lv_city_list));
    noDataLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_no_data));
    selectedCityView = ((TextView) hasViews.findViewById(R.id.tv_selected_city));
    currentLocationView = ((TextView) hasViews.findViewById(R.id.tv_current_location));
    nearbyCommunityView = ((TextView) hasViews.findViewById(R.id.tv_nearby_community));
    cancelView = ((TextView) hasViews.findViewById(R.id.tv_cancel));
    View view_tolocate = hasViews.findViewById(R.id.tv_tolocate);
    View view_relocate = hasViews.findViewById(R.id.iv_relocate);
    View view_community = hasViews.findViewById(R.id.rl_community);
    View view_search = hasViews.findViewById(R.id.search_view);
    if (selectedCityView != null) {
      selectedCityView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LocateCityActivity_.this.onSelectCityClicked();
        }
      });
    }
    // tv_tolocate and iv_relocate both lead to onLocateClicked.
    if (view_tolocate != null) {
      view_tolocate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LocateCityActivity_.this.onLocateClicked();
        }
      });
    }
    if (view_relocate != null) {
      view_relocate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LocateCityActivity_.this.onLocateClicked();
        }
      });
    }
    if (view_community != null) {
      view_community.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LocateCityActivity_.this.onConfirmClicked();
        }
      });
    }
    if (cancelView != null) {
      cancelView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LocateCityActivity_.this.onCancelClicked();
        }
      });
    }
    if (view_search != null) {
      view_search.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LocateCityActivity_.this.onSearchCommunityClicked();
        }
      });
    }
    // init() runs last, after every field and listener is in place.
    init();
  }

  /**
   * Builder whose start method picks the launcher from what it was built with; both Fragment
   * fields stay null when the Context constructor is used.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<LocateCityActivity_.IntentBuilder_> {
    private android.support.v4.app.Fragment supportFragment;

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, LocateCityActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity supplies the context, and the fragment is kept so that the result
      // is delivered to it instead.
      super(fragment.getActivity(), LocateCityActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), LocateCityActivity_.class);
      this.supportFragment = supportFragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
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
      // The returned starter wraps the builder's context, not the fragment.
      return new PostActivityStarter(context);
    }
  }
}
