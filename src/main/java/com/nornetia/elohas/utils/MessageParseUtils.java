/*
 * Turns a notification's action string into navigation inside the app: opening a web page,
 * starting a screen on a given tab, querying a detail, or posting an event. One entry point takes
 * push payload data and the other takes a stored message item. Both use the same switch, with two
 * differences. Only the push version handles "sys_msg". For "free_comment", the push version
 * passes the literal "comment" and the message version passes the item's rid. Unknown actions fall
 * to the default branch and do nothing.
 */
package com.nornetia.elohas.utils;

import android.text.TextUtils;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.FreeGetActivity_;
import com.nornetia.elohas.activity.MyExpressActivity_;
import com.nornetia.elohas.activity.MyPointActivity_;
import com.nornetia.elohas.activity.PackageImportActivity_;
import com.nornetia.elohas.activity.SystemNotificationListActivity_;
import com.nornetia.elohas.entity.MessageItem;
import com.nornetia.elohas.entity.PushExtra;
import com.nornetia.elohas.entity.events.JumpEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息解析工具类
 */
public class MessageParseUtils {

    /**
     * A null extra does nothing. link and title are used only by "web", and about_id only by
     * "free_detail" and "free_comment".
     */
    public static void dispatchPushExtData(BaseActivity activity, PushExtra.ExtData extra) {
        if (extra != null) {
            String link = extra.getLink();       //跳转路径
            String title = extra.getTitle();        //标题
            String about_id = extra.getAbout_id();
            String action = extra.getAction();
            // TextUtils.isEmpty rejects both null and "". This matters because a switch on a null
            // String throws a NullPointerException.
            if (TextUtils.isEmpty(action)) {
                LogUtils.e("action is null");
                return;
            }
            switch (action) {
                case "web":
                    NetUtils.openWebPage(activity, link, title);
                    break;
                case "sys_msg":
                    SystemNotificationListActivity_.intent(activity).start();
                    break;
                case "pkg_list_unpick":
                    // The currentItem values follow the order of tabs on the target screen: 1 opens
                    // the unpicked list here, and 0 opens the full list under pkg_list_all.
                    MyExpressActivity_.intentBuilder(activity).currentItem(1).start();
                    break;
                case "free_detail":
                    //免费分享详情
                    QueryUtils.openFreeDetail(activity, about_id);
                    break;
                case "express_all":
                    // No screen is started directly. The refresh flag on the application is
                    // cleared first, then a JumpEvent("", 1) is posted on the default EventBus, so
                    // the actual move depends on whichever subscriber receives it.
                    CeltApplication.getInstance().setNeedRefresh(false);
                    EventBus.getDefault().post(new JumpEvent("", 1));
                    break;
                case "express_import":
                    PackageImportActivity_.getIntentBuilder(activity).start();
                    break;
                case "free_list_process":
                    // The three free_list actions map in order to tabs 0, 1 and 2: process,
                    // coming, complete.
                    FreeGetActivity_.intent(activity).currentItem(0).start();
                    break;
                case "free_list_coming":
                    FreeGetActivity_.intent(activity).currentItem(1).start();
                    break;
                case "free_list_complete":
                    FreeGetActivity_.intent(activity).currentItem(2).start();
                    break;
                case "free_comment":
                    // The third argument here is always the literal "comment". dispatchMessageItem
                    // passes the item's rid in this position instead.
                    QueryUtils.queryMerchandiseDetail(activity, about_id, "comment");
                    break;
                case "pkg_list_all":
                    MyExpressActivity_.intentBuilder(activity).currentItem(0).start();
                    break;
                case "my_point":
                    MyPointActivity_.intentBuilder(activity).start();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * A null item does nothing and an empty action is logged and ignored. There is no "sys_msg"
     * case here, so that action reaches default and does nothing.
     */
    public static void dispatchMessageItem(BaseActivity activity, MessageItem item) {
        if (item != null) {
            String link = item.getLink();       //跳转路径
            String title = item.getTitle();        //标题
            String about_id = item.getAbout_id();
            String action = item.getAction();
            int rid = item.getRid();
            if (TextUtils.isEmpty(action)) {
                LogUtils.e("action is null");
                return;
            }
            switch (action) {
                case "web":
                    NetUtils.openWebPage(activity, link, title);
                    break;
                case "pkg_list_unpick":
                    // Same tab index as the push version: 1 opens the unpicked list.
                    MyExpressActivity_.intentBuilder(activity).currentItem(1).start();
                    break;
                case "free_detail":
                    //免费分享详情
                    QueryUtils.openFreeDetail(activity, about_id);
                    break;
                case "express_all":
                    CeltApplication.getInstance().setNeedRefresh(false);
                    EventBus.getDefault().post(new JumpEvent("", 1));
                    break;
                case "express_import":
                    PackageImportActivity_.getIntentBuilder(activity).start();
                    break;
                case "free_list_process":
                    FreeGetActivity_.intent(activity).currentItem(0).start();
                    break;
                case "free_list_coming":
                    FreeGetActivity_.intent(activity).currentItem(1).start();
                    break;
                case "free_list_complete":
                    FreeGetActivity_.intent(activity).currentItem(2).start();
                    break;
                case "free_comment":
                    // The int rid becomes text by concatenation, so rid 42 is passed as "42".
                    QueryUtils.queryMerchandiseDetail(activity, about_id, "" + rid);
                    break;
                case "pkg_list_all":
                    MyExpressActivity_.intentBuilder(activity).currentItem(0).start();
                    break;
                case "my_point":
                    MyPointActivity_.intentBuilder(activity).start();
                    break;
                default:
                    break;
            }
        }

    }

}
