/*
 * Common base for the app's activities. Each instance is registered with CeltApplication on create
 * and removed on finish or destroy; each also gets a spinner ProgressDialog and a callList of
 * Retrofit calls that is cancelled in onDestroy, and font scale is pinned to 1 on every resume.
 * Subclasses supply initData, initView and initListener. Network callbacks go through
 * checkResponse, which maps a BaseResponse code to success or failure, shows toasts and point
 * dialogs, and passes failures to handleErrorCode for sign-in or logout navigation.
 */
package com.nornetia.elohas.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.config.PhoneScreen;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.PointDialog;
import com.nornetia.elohas.view.SimpleDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 所有activity继承的父类
 */
public abstract class BaseActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    /**
     * Calls added here by subclasses are cancelled in onDestroy; the list is created fresh in each
     * onCreate.
     */
    protected List<Call> callList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CeltApplication.getInstance().addActivity(this);

        callList = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        // Touching outside does not close the spinner, so it stays until dismissLoading runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Static flag, so screen size is measured once per process by whichever activity is
        // created first.
        if (!PhoneScreen.screenInitialized) {
            PhoneScreen.initScreenSize(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // Cancels each stored call that is not null when the activity is destroyed.
        if(callList != null && callList.size() > 0) {
            for(Call call : callList) {
                if(call != null) {
                    call.cancel();
                }
            }
        }

        // Also done in finish(), so an activity that finished normally is removed twice;
        // finishSuper skips the first removal.
        CeltApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Any non-default scale, e.g. 1.3 from the system font setting, is reset to 1 and applied,
        // so text size ignores the user's font setting.
        if (config != null && config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        if (!PhoneScreen.screenInitialized) {
            PhoneScreen.initScreenSize(this);
        }

        /* umeng */
        MobclickAgent.onResume(this);

        /* bugtags */
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        /* umeng */
        MobclickAgent.onPause(this);

        /* bugtags */
        Bugtags.onPause(this);
    }
    /**
     * bugtags
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is forwarded to the hook first; dispatch and its return value are unchanged.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
    /**
     * 返回事件
     *
     * @param view
     */
    public void onBackClick(View view) {
        finish();
    }

    public abstract void initData();

    public abstract void initView();

    public abstract void initListener();

    /**
     * 请求失败处理
     *
     */
    public void showRequestFailed() {
        dismissLoading();
        ToastUtils.show(this, getResources().getString(R.string.request_failed));
    }

    /**
     * 请求失败处理
     *
     */
    public void showRequestError() {
        dismissLoading();
        ToastUtils.show(this, getResources().getString(R.string.request_error));
    }

    public void onRequestFailure(Call call) {
        showNetworkError(call);
    }

    /**
     * 统一对服务器请求结果进行处理，如果返回false 表示出现错误 实际显示错误提示信息由此方法提供
     */

    public <T extends BaseResponse> boolean checkResponse(T response) {
        boolean isSuccess = false;

        // A null body shows the generic error toast and counts as failure.
        if(response == null) {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.request_error));
            isSuccess = false;
        } else {
            switch (response.getCode()) {
                // Code 0 is success; any nonzero point value also opens a point dialog.
                case 0:
                    showPoint(response.getPoint());
                    isSuccess = true;
                    break;
                // Code -1011 counts as success but also toasts the server message, e.g. point 5
                // with a message shows both the point dialog and the toast and returns true.
                case -1011:
                    showPoint(response.getPoint());
                    ToastUtils.show(getApplicationContext(), response.getMsg() == null ? "未知错误" : response.getMsg());
                    isSuccess = true;
                    break;
                // Any other code toasts the message, falling back to "未知错误" when it is null, and
                // then lets handleErrorCode navigate.
                default:
                    ToastUtils.show(getApplicationContext(), response.getMsg() == null ? "未知错误" : response.getMsg());
                    isSuccess = false;
                    handleErrorCode(response);
                    break;
            }
        }

        return isSuccess;
    }

    void showPoint(int point) {
        // Zero points shows nothing, so calling this for every success is harmless.
        if(point != 0) {
            //积分对话框

            new PointDialog(this, point).show();
        }
    }

    protected void showDefaultDialog() {
        DialogUtil.showLoginRequiredDialog(this).show();
    }

    /*请求返回错误码也需要处理*/
    void handleErrorCode(BaseResponse response) {
        switch (response.getCode()) {
            // Only these codes navigate; other failing codes end with the toast alone.
            case -219001:
                gotoSignIn();
                break;
            case -1006:
            // -1006 and -1005 share one branch: a LogoutEvent is posted, the cached isLogin flag
            // is set to false, and the login screen is opened.
            case -1005:
                //退出登录并跳到登录页
                EventBus.getDefault().post(new LogoutEvent());
                CacheProxy.put("isLogin", false);
                gotoWXLogin();
                break;
        }
    }

    public void gotoSignIn() {
        startActivity(new Intent(this, SignInListActivity_.class));
    }

    public void gotoWXLogin(){
        startActivity(new Intent(this, WXLoginActivity_.class));
    }

    public boolean isLoggedIn() {
        // Returns false when no isLogin value has been stored yet.
        return CacheProxy.getWithDefault("isLogin", false).booleanValue();
    }

    /*请求失败*/
    public void showNetworkError(Call call) {
        dismissLoading();
        // Offline: a dialog offers a button that closes it and opens network settings. Online: the
        // generic request-failed toast.
        if(!NetUtils.isNetworkAvailable(this)) {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.setMessage(R.string.network_not_connected);
            dialog.setRightButtonText(R.string.go_to_set);
            dialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    NetUtils.openNetworkSettings(BaseActivity.this);
                }
            });
            dialog.show();
        } else {
            showRequestFailed();
        }

        // The failed request's URL is logged in both branches.
        LogUtils.e("onFailure error:" + call.request().url());
    }

    public void showLoading() {
        // Can be called from any thread because the work is posted to the UI thread; it does
        // nothing while finishing or already showing, so repeated calls never stack dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || progressDialog.isShowing()) {
                    return;
                }
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.show();
            }
        });
    }

    public void showLoadingWithMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || progressDialog.isShowing()) {
                    return;
                }
                // A null or empty message keeps whatever text the dialog already had.
                if (!TextUtils.isEmpty(message)) {
                    progressDialog.setMessage(message);
                }
                progressDialog.show();
            }
        });
    }

    public void dismissLoading() {
        // No-op once finishing or when nothing is showing, so every error path can call it freely.
        if (!isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        CeltApplication.getInstance().removeActivity(this);
        super.finish();
    }

    public void finishSuper() {
        // Finishes without the removeActivity call made by finish().
        super.finish();
    }
}
