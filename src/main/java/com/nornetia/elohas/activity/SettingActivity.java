/*
 * Shows two push switches seeded from the launching intent. On each tap it sends both current
 * states with the cached access token. A failed or rejected sync flips the tapped switch back, and
 * a success posts UpdateUserEvent. Logout asks for confirmation, then clears the token, marks the
 * user logged out, posts LogoutEvent and closes the screen.
 */
package com.nornetia.elohas.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.SyncSettingRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.entity.events.UpdateUserEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.view.SimpleDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置：包裹消息和免费领中奖消息的推送开关，退出登录
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @Extra
    boolean isRecvPkg;
    @Extra
    boolean isRecvFreeGet;

    @ViewById(R.id.sw_recv_pkg)
    CompoundButton recvPkgSwitch;
    @ViewById(R.id.sw_recv_free_get)
    CompoundButton recvFreeGetSwitch;

    @AfterViews
    void initViews() {
        // Runs once the views are bound, so the extras decide the starting state; both are false
        // when not passed.
        recvPkgSwitch.setChecked(isRecvPkg);
        recvFreeGetSwitch.setChecked(isRecvFreeGet);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Click({R.id.sw_recv_pkg, R.id.sw_recv_free_get})
    void onSwitchClick(final View view) {
        // The switch has already toggled; a failed sync puts it back.
        showLoading();
        // Both switches are read, not only the tapped one, so every request carries the full pair
        // of settings.
        APIServiceGenerator.getRetrofit().create(CommonApiService.class)
                .syncSettings(new SyncSettingRequest(CacheProxy.getWithDefault("accessToken", ""),
                        recvPkgSwitch.isChecked(), recvFreeGetSwitch.isChecked()))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dismissLoading();
                        // An HTTP error shows the request error and reverts. A body that
                        // checkResponse rejects reverts without that message.
                        if (!response.isSuccessful()) {
                            showRequestError();
                            revert(view);
                        } else if (!checkResponse(response.body())) {
                            revert(view);
                        } else {
                            EventBus.getDefault().post(new UpdateUserEvent(null, null)); // 更新用户
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        onRequestFailure(call);
                        revert(view);
                    }
                });
    }

    /**
     * Flips whatever state the button has. Example: the user turns the switch from off to on, the
     * sync fails, and this sets it back to off.
     */
    void revert(View view) {
        CompoundButton button = (CompoundButton) view;
        button.setChecked(!button.isChecked());
    }

    public void onFeedbackClick(View view) {
        FeedBackActivity_.intent(this).start();
    }

    @Click(R.id.tv_logout)
    void onLogoutClick() {
        final SimpleDialog dialog = new SimpleDialog(this);
        dialog.setMessage("确定退出登录？");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                logout();
            }
        });
        dialog.show();
    }

    void logout() {
        // BaseRequest reads accessToken from the cache when it is built, so any request made after
        // this sends an empty token.
        CacheProxy.remove("accessToken");
        CacheProxy.put("isLogin", false);
        EventBus.getDefault().post(new LogoutEvent());
        finish();
    }
}
