/*
 * Holds the process-wide application object, set as the static instance in onCreate, so
 * getInstance and getContext return null before then. The launch screen calls initOnLaunch, which
 * builds Hawk storage if needed and, on the first call only, starts ShareSDK, JPush and Bugtags
 * and registers a receiver that applies the cached push alias. Activities register themselves in a
 * shared list through addActivity and removeActivity. addAction sends one behaviour record without
 * waiting for its result.
 */
package com.nornetia.elohas;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.BaseCallBack;
import com.nornetia.elohas.api.request.RecordActionRequest;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.utils.CacheProxy;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

public class CeltApplication extends Application {

    /**
     * Bugtags 的 app key，未配置
     */
    private static final String BUGTAGS_KEY = "";

    private static CeltApplication instance;

    /**
     * An ArrayList keeps duplicates, and remove drops only the first match, so an activity added
     * twice must be removed twice.
     */
    private final List<BaseActivity> activities = new ArrayList<>();
    private boolean launched;
    private boolean scanning;
    private boolean paying;
    private boolean exiting;
    private boolean locationPending;
    private boolean dataLoaded;
    private boolean needRefresh;
    private boolean homeFlag;

    public static CeltApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 启动页调用：Hawk、ShareSDK、推送、Bugtags，只初始化一次
     */
    public void initOnLaunch() {
        // This check sits before the launched guard, so Hawk is built on any call where it is not
        // yet built, not only on the first.
        if (!Hawk.isBuilt()) {
            Hawk.init(this).build();
        }
        if (launched) {
            return;
        }
        // The flag is set before the SDK starts and the receiver registration, so later calls
        // register no second receiver. A second receiver would apply the alias twice per
        // broadcast.
        launched = true;
        ShareSDK.initSDK(this);
        JPushInterface.init(this);
        Bugtags.start(BUGTAGS_KEY, this, Bugtags.BTGInvocationEventNone);
        // 登录后发出 setalias 广播，此时 jPushAlias 已写入缓存
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String alias = CacheProxy.getWithDefault("jPushAlias", "");
                // The default is an empty string, so when no alias is cached nothing is set.
                if (!TextUtils.isEmpty(alias)) {
                    JPushInterface.setAlias(context, 0, alias);
                }
            }
        }, new IntentFilter("com.nornetia.elohas.setalias"));
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 行为统计：上传一条 ActionBean
     */
    public void addAction(ActionBean action) {
        // The call is queued and handled by BaseCallBack; this method returns at once and reports
        // nothing to its caller.
        APIServiceGenerator.getRetrofit().create(CommonApiService.class)
                .recordAction(new RecordActionRequest(action)).enqueue(new BaseCallBack());
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public void setLocationPending(boolean locationPending) {
        this.locationPending = locationPending;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setHomeFlag(boolean homeFlag) {
        this.homeFlag = homeFlag;
    }
}
