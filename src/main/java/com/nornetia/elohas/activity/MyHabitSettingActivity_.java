/*
 * Extends MyHabitSettingActivity so that its widgets, click handlers and checkbox handlers are
 * bound once the layout is in place, and supplies a builder for launching the screen. In onCreate
 * this instance's own notifier is made current while the parent's onCreate runs, so the listener
 * registration lands on it; the previous notifier is then restored and only after that is the
 * layout set. Each setContentView overload fires the notifier, which calls onViewChanged to fill
 * the parent's view fields, attach listeners that forward to the parent's methods, and finally
 * call init. The nested IntentBuilder_ decides how to start the screen for a result based on what
 * it was created from.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.wheelpicker.view.WheelPicker;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyHabitSettingActivity_
  extends MyHabitSettingActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier: it is current only during onCreate, and every setContentView overload
   * fires it.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap this notifier in first so the registration below, and anything the parent's onCreate
    // registers, attach to it rather than to whatever notifier was current; the returned notifier
    // is put back right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    registerViewChangedListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the previous notifier is restored; binding still happens
    // because the overrides below fire this instance's notifier field directly.
    setContentView(R.layout.activity_my_habit_setting);
  }

  /**
   * The saved state is not read; the registration goes to whichever notifier is current, which
   * onCreate has just made this instance's own.
   */
  private void registerViewChangedListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Notify only after the parent has inflated the layout, otherwise findViewById in
    // onViewChanged would find nothing.
    super.setContentView(layoutResID);
    notifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    // Same order as the layout-id overload: inflate first, then bind.
    super.setContentView(view, params);
    notifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    // Same order again, so any way of setting content rebinds the fields.
    super.setContentView(view);
    notifier.notifyViewChanged((HasViews) this);
  }

  /**
   * Each factory returns a fresh builder whose intent targets this subclass, so the binding above
   * runs in the launched screen.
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
   * Runs after every setContentView, so setting content again reassigns all fields and runs init
   * again; a field is left null when its id is missing from the layout.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    express2HomeCheckBox = ((CheckBox) hasViews.findViewById(R.id.cb_express2home));
    express2PackageCheckBox = ((CheckBox) hasViews.findViewById(R.id.cb_express2package));
    workdaySendLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_workday_send));
    workdayTimeText = ((TextView) hasViews.findViewById(R.id.tv_select_worktime));
    weekendTimeText = ((TextView) hasViews.findViewById(R.id.tv_select_weekentime));
    workdayArrowRight = ((ImageView) hasViews.findViewById(R.id.workday_arrow_right));
    weekendArrowRight = ((ImageView) hasViews.findViewById(R.id.weeken_arrow_right));
    firstPicker = ((WheelPicker) hasViews.findViewById(R.id.firstpicker));
    secondPicker = ((WheelPicker) hasViews.findViewById(R.id.secondpicker));
    timeSelectorLayout = ((RelativeLayout) hasViews.findViewById(R.id.tl_time_selector));
    timeTipText = ((TextView) hasViews.findViewById(R.id.tv_select_timetip));
    // These views are needed only for their click listeners, so they stay local instead of
    // becoming fields.
    View view_rl_express2home = hasViews.findViewById(R.id.rl_express2home);
    View view_rl_express2package = hasViews.findViewById(R.id.rl_express2package);
    View view_save = hasViews.findViewById(R.id.tv_save);
    View view_rl_hide_workdayselecttime = hasViews.findViewById(R.id.rl_hide_workdayselecttime);
    View view_rl_hide_weekendselecttime = hasViews.findViewById(R.id.rl_hide_weekendselecttime);
    // Each listener is attached only when its view exists, so a layout without that id skips the
    // handler instead of throwing.
    if (view_rl_express2home!= null) {
      view_rl_express2home.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyHabitSettingActivity_.this.toggleExpress2Home();
        }
      }
      );
    }
    if (view_rl_express2package!= null) {
      view_rl_express2package.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyHabitSettingActivity_.this.toggleExpress2Package();
        }
      }
      );
    }
    if (view_save!= null) {
      view_save.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyHabitSettingActivity_.this.saveHabit();
        }
      }
      );
    }
    if (view_rl_hide_workdayselecttime!= null) {
      view_rl_hide_workdayselecttime.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyHabitSettingActivity_.this.selectWorkdayTime();
        }
      }
      );
    }
    if (view_rl_hide_weekendselecttime!= null) {
      view_rl_hide_weekendselecttime.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyHabitSettingActivity_.this.selectWeekendTime();
        }
      }
      );
    }
    // The checkbox listeners pass only the new checked state to the parent; the button reference
    // is dropped.
    if (express2HomeCheckBox!= null) {
      express2HomeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          MyHabitSettingActivity_.this.onExpress2HomeCheckedChange(isChecked);
        }
      }
      );
    }
    if (express2PackageCheckBox!= null) {
      express2PackageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          MyHabitSettingActivity_.this.onExpress2PackageCheckedChange(isChecked);
        }
      }
      );
    }
    // init comes last so it sees every field assigned and every listener in place.
    init();
  }

  /**
   * Remembers which kind of fragment, if any, it was created from, so that startForResult can
   * deliver the result to that fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, MyHabitSettingActivity_.class);
    }

    /**
     * The fragment's activity becomes the context, so the fragment must already be attached when
     * the builder is made.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MyHabitSettingActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
      super(supportFragment.getActivity(), MyHabitSettingActivity_.class);
      this.supportFragment = supportFragment;
    }

    /**
     * Launcher priority is support fragment, then platform fragment, then the context. Only the
     * platform fragment on JELLY_BEAN and later, and an Activity context, pass lastOptions. A
     * context that is not an Activity goes through startActivity, so requestCode is not used and
     * no result comes back.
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
      // The returned starter is built from the context whichever branch did the launch.
      return new PostActivityStarter(context);
    }

  }

}
