/*
 * Builds the app's Android dialogs through static methods that share no state. Resource-id
 * variants resolve their strings and then delegate to the string variants, which end in
 * createAlertBuilder. SimpleDialog-based prompts set a message and button labels and wire button
 * clicks to dismissal, a delayed scanner restart, a web page, login, a phone call or another
 * screen. The map chooser builds a SimpleBottomDialog whose items each start a different
 * navigation app, with coordinates matched to that app's coordinate system.
 */
package com.nornetia.elohas.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.CaptureActivity;
import com.nornetia.elohas.activity.LoginActivity_;
import com.nornetia.elohas.activity.MyExpressActivity_;
import com.nornetia.elohas.entity.NaviLngLat;
import com.nornetia.elohas.entity.NaviLocation;
import com.nornetia.elohas.view.SimpleDialog;
import com.nornetia.elohas.view.bottominDialog.ClickItem;
import com.nornetia.elohas.view.bottominDialog.SimpleBottomDialog;

import java.util.ArrayList;

/**
 * 
 * @description 创建Dialog的工具类
 */
public class DialogUtil {

  /**
   * A null title or message is skipped rather than set, so either part can be left out; the
   * confirm and resource variants rely on this.
   */
  public static AlertDialog.Builder createAlertBuilder(Context context, String title, String message) {
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
    if (message != null) {
      alertBuilder.setMessage(message);
    }
    if (title != null) {
      alertBuilder.setTitle(title);
    }
    return alertBuilder;
  }

  /**
   * The message is parsed with Html.fromHtml, so markup such as bold tags renders as styled text
   * instead of appearing literally; the title stays plain text.
   */
  public static AlertDialog.Builder createHtmlAlertBuilder(Context context, String title, String message, int iconResId) {
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
    if (message != null) {
      alertBuilder.setMessage(Html.fromHtml(message));
    }
    if (title != null) {
      alertBuilder.setTitle(title);
    }
    return alertBuilder;
  }

  /**
   * A title id of 0 or below means no title, and a null view leaves the builder without custom
   * content.
   */
  public static AlertDialog.Builder createViewAlertBuilder(Context context, int titleResId, View view) {
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
    if (view != null) {
      alertBuilder.setView(view);
    }
    if (titleResId > 0) {
      alertBuilder.setTitle(titleResId);
    }
    return alertBuilder;
  }

  /**
   * Ids of 0 or below become null, which createAlertBuilder then skips; for example titleId 0 with
   * a valid messageId yields a message-only builder.
   */
  public static AlertDialog.Builder createResourceAlertBuilder(Context context, int titleId, int messageId) {
    return createAlertBuilder(context, titleId > 0 ? context.getResources().getString(titleId) :
        null, messageId > 0 ? context.getResources().getString(messageId) : null);
  }

  /**
   * Forwards to showConfirmDialog with no positive button text and no dismiss listener.
   */
  public static Dialog showMessageDialog(Context context, String title, String message) {
    return showConfirmDialog(context, title, message, null, null);
  }

  /**
   * Both ids are resolved unconditionally here, unlike createResourceAlertBuilder, so each must
   * name a real string resource or getString throws Resources.NotFoundException.
   */
  public static Dialog showMessageDialogRes(Context context, int title, int msg) {
    return showMessageDialog(context, context.getString(title), context.getString(msg));
  }

  public static Dialog showConfirmDialogRes(Context context, int title, int msg,
      int positiveText, DialogInterface.OnDismissListener dismissListener) {
    return showConfirmDialog(context, context.getString(title), context.getString(msg),
        context.getString(positiveText), dismissListener);
  }

  /**
   * The dialog returned is already on screen because the builder's show() creates and displays it
   * in one call.
   */
  public static Dialog showConfirmDialog(Context context, String title, String message, String positiveText,
      DialogInterface.OnDismissListener dismissListener) {
    AlertDialog.Builder alertBuilder = createAlertBuilder(context, title, message);
    alertBuilder.setCancelable(true);
    // A null click listener means the button does nothing beyond the AlertDialog's own automatic
    // dismissal on click.
    alertBuilder.setPositiveButton(positiveText, null);
    Dialog dialog = alertBuilder.show();
    dialog.setCanceledOnTouchOutside(true);
    // The listener is attached after show() and still fires on any later dismissal: button, back
    // key or touch outside.
    dialog.setOnDismissListener(dismissListener);
    return dialog;
  }

  /**
   * With no listener, the right button only dismisses; a caller's listener fully replaces that
   * default, so it must dismiss the dialog itself if it should close.
   */
  public static Dialog showNonCancelableDialog(Context context, String message, View.OnClickListener listener) {
    final SimpleDialog dialog = new SimpleDialog(context, false);
    dialog.setMessage(message);
    if (listener != null) {
      dialog.setRightButtonListener(listener);
    } else {
      dialog.setRightButtonListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
    }
    return dialog;
  }

  /**
   * Same wiring as showNonCancelableDialog; only the flag passed to SimpleDialog differs.
   */
  public static Dialog showCancelableDialog(Context context, String message, View.OnClickListener listener) {
    final SimpleDialog dialog = new SimpleDialog(context, true);
    dialog.setMessage(message);
    if (listener != null) {
      dialog.setRightButtonListener(listener);
    } else {
      dialog.setRightButtonListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
    }
    return dialog;
  }

  /**
   * The activity must be a CaptureActivity, since the left button casts it to one and the cast
   * fails for any other activity.
   */
  public static Dialog showPackageCodeDialog(final Activity activity, String pkgCode) {
    final SimpleDialog dialog = new SimpleDialog(activity, true);
    dialog.setMessage(pkgCode);
    dialog.setRightButtonText(R.string.view_pkg_code);
    dialog.setLeftButtonText(R.string.sure);
    dialog.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Restarts the scanner preview after 800 ms so scanning resumes once this result has been
        // acknowledged.
        if (activity != null) {
          ((CaptureActivity) activity).restartPreviewDelayed(800L);
        }
      }
    });

    dialog.setRightButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Opens the express list and finishes the scanner, so pressing back does not return to it.
        Intent intent = new Intent(activity, MyExpressActivity_.class);
        activity.startActivity(intent);
        activity.finish();
      }
    });
    return dialog;
  }

  /**
   * Same cast requirement as showPackageCodeDialog: the activity must be a CaptureActivity.
   */
  public static Dialog showActivityDialog(final Activity activity, String activityName, final String activityHref) {
    final SimpleDialog dialog = new SimpleDialog(activity, true);
    dialog.setMessage(activityName);
    dialog.setRightButtonText(R.string.view_activity);
    dialog.setLeftButtonText(R.string.sure);
    dialog.setLeftButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (activity != null) {
          ((CaptureActivity) activity).restartPreviewDelayed(800L);
        }
      }
    });

    dialog.setRightButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // The preview restart is scheduled before the page opens, so the scanner resumes either
        // way.
        if (activity != null) {
          ((CaptureActivity) activity).restartPreviewDelayed(800L);
        }

        // A null or empty link shows a toast instead of opening a page.
        if (!TextUtils.isEmpty(activityHref)) {
          NetUtils.openWebPage(activity, activityHref, activity.getString(R.string.activity_detail));
        } else {
          ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.no_activity));
        }

      }
    });
    return dialog;
  }

  /**
   * startLngLat is read when the Baidu item is tapped and is also passed to the conversion, so it
   * must be non-null.
   */
  public static Dialog showNaviMapChooserDialog(final Activity activity, final NaviLngLat startLngLat, NaviLocation destination) {
    if (destination == null || destination.getBdLocation() == null
        || destination.getGcjLocation() == null) {
      // Returns null instead of a dialog when either coordinate system of the destination is
      // missing, so callers must check the result before showing it.
      return null;
    }

    final SimpleBottomDialog dialog = new SimpleBottomDialog(activity);
    final NaviLngLat bdDestLngLat = destination.getBdLocation();
    final NaviLngLat gcjDestLngLat = destination.getGcjLocation();
    // The start point arrives in Baidu coordinates; the other two map apps take GCJ coordinates,
    // so it is converted once here and shared by both of their items.
    final NaviLngLat gcjStartLngLat = MapUtils.bd09ToGcj02(startLngLat);

    ArrayList<ClickItem> list = new ArrayList<ClickItem>();
    list.add(new ClickItem("百度地图", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Baidu navigation uses the unconverted start point together with the Baidu form of the
        // destination, keeping both ends in the same coordinate system.
        MapUtils.startBaiduNavigation(activity, startLngLat.getLatitude(), startLngLat.getLongitude(), bdDestLngLat.getLatitude(),
            bdDestLngLat.getLongitude());
      }
    }));
    // The Amap and Tencent items both use the converted start point with the GCJ destination, so
    // both ends share GCJ coordinates.
    list.add(new ClickItem("高德地图", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MapUtils.startAmapNavigation(activity, gcjStartLngLat.getLatitude(), gcjStartLngLat.getLongitude(), gcjDestLngLat
            .getLatitude(), gcjDestLngLat.getLongitude());
      }
    }));
    list.add(new ClickItem("腾讯地图", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MapUtils.startTencentNavigation(activity, gcjStartLngLat.getLatitude(), gcjStartLngLat.getLongitude(), gcjDestLngLat
            .getLatitude(), gcjDestLngLat.getLongitude());
      }
    }));
    // Only the items are set here; the caller receives the dialog and decides when to show it.
    dialog.setItems(list);
    return dialog;
  }

  /**
   * cancel() is used rather than dismiss(), so any cancel listener on the dialog also runs before
   * the login screen opens.
   */
  public static Dialog showLoginRequiredDialog(final Context context) {
    final SimpleDialog dialog = new SimpleDialog(context);
    dialog.setMessage(R.string.you_should_login_first);
    dialog.setRightButtonText(R.string.go_to_login);
    dialog.setRightButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.cancel();
        Intent intent = new Intent(context, LoginActivity_.class);
        // The extra tells LoginActivity_ to open in its login mode through its own key and
        // constant.
        intent.putExtra(LoginActivity_.FEATURE_KEY, LoginActivity_.LOGIN_MODE);
        context.startActivity(intent);
      }
    });
    return dialog;
  }

  public static Dialog showCallConfirmDialog(final Activity activity, final String phoneNum) {
    final SimpleDialog dialog = new SimpleDialog(activity);
    // The prompt text and the number are joined with no separator, so any spacing must be part of
    // the string resource; for example a prompt ending in a space plus "12345" reads as one
    // sentence.
    dialog.setMessage(activity.getResources().getString(R.string.are_you_sure_to_call) + phoneNum);
    dialog.setRightButtonText(R.string.sure);
    dialog.setRightButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is closed before the call starts, so it is not left open behind the dialer.
        dialog.cancel();
        TelephoneUtil.call(activity, phoneNum);
      }
    });
    return dialog;
  }

  public static Dialog showUnpaidOrderDialog(Context context, View.OnClickListener l) {
    final SimpleDialog dialog = new SimpleDialog(context, true);
    dialog.setMessage(R.string.you_have_unpay_order);
    dialog.setRightButtonText(R.string.mean_to_leave);
    // A caller's listener replaces the default dismiss-only behaviour of the leave button, so it
    // must close the dialog itself if needed.
    if (l != null) {
      dialog.setRightButtonListener(l);
    } else {
      dialog.setRightButtonListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
    }
    return dialog;
  }

}
