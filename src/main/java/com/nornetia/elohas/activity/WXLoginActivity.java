/*
 * Presents a login screen offering WeChat or phone sign-in, and for WeChat sends the authorized
 * profile to the server's WeChat login endpoint. A WeChat tap either reuses a still-valid ShareSDK
 * authorization or starts one, and both routes end in loginWithWechat. The server then either asks
 * for a phone binding, which hands off to LoginActivity_, or returns a token that is cached and
 * announced through EventBus. The needToken flag from the launching intent decides whether child
 * screens start for result code 105 and whether the token goes back to the caller through
 * setResult. EventBus registration spans onCreate to onDestroy so a FinishEvent can close the
 * screen.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bugtags.library.Bugtags;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.WxBindRequest;
import com.nornetia.elohas.api.response.WxLoginResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.WXBindParameter;
import com.nornetia.elohas.entity.WxUserInfo;
import com.nornetia.elohas.entity.events.FinishEvent;
import com.nornetia.elohas.entity.events.LoginEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.SyncEvent;
import com.nornetia.elohas.entity.events.UpdateUserEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.CommonUtils;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.ToastUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_wx_login)
public class WXLoginActivity extends BaseSingleActivity {

    /**
     * When true, a caller wants the login token back: child logins start for result and the token
     * is returned via setResult before finishing. It stays false when the intent lacks the extra.
     */
    @Extra
    boolean needToken = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onFinishEvent can close the screen
        // after a phone flow that was started without a result callback.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the ShareSDK that initViews started, before EventBus unregistration and the
        // superclass teardown.
        ShareSDK.stopSDK(this);

        EventBus.getDefault().unregister(this);

        super.onDestroy();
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

    /**
     * Runs once the layout's views are bound; ShareSDK is initialized first so the WeChat platform
     * can be looked up on the first tap.
     */
    @AfterViews
    void initViews() {
        ShareSDK.initSDK(this);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides any loading indicator still showing whenever the screen returns to the foreground.
        dismissLoading();
    }

    @Click(R.id.rv_close)
    void onCloseClick() {
        finish();
    }

    @Click(R.id.ll_wx_login)
    void onWechatLoginClick() {

        // The indicator stays up through authorization and is taken down by the response callback
        // in loginWithWechat or by onResume.
        showLoading();

        Platform platform = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);

        // A still-valid stored authorization skips the WeChat prompt, and the profile kept in the
        // platform's PlatformDb goes straight to the server. If the stored user id is null,
        // nothing further happens on this tap.
        if (platform.isAuthValid()) {

            PlatformDb platformDb = platform.getDb();
            String id = platformDb.getUserId();

            if (id != null) {
                WxUserInfo wxUserInfo = CommonUtils.toWxUserInfo(platformDb);
                loginWithWechat(wxUserInfo);
            }
        } else {
            // not authorized yet: authorize and fetch the user's info through WeChat
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

                    PlatformDb platformDb = platform.getDb();
                    WxUserInfo wxUserInfo = CommonUtils.toWxUserInfo(platformDb);
                    loginWithWechat(wxUserInfo);
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {

                    // Authorization or profile failures only log and show a toast; no server call
                    // is made.
                    throwable.printStackTrace();
                    ToastUtils.show(getApplicationContext(), getString(R.string.weixin_error));
                }

                @Override
                public void onCancel(Platform platform, int action) {

                }
            });
            platform.SSOSetting(true);
            // Starts authorization and the profile fetch; the outcome arrives in the listener set
            // above, where onComplete sends the PlatformDb-based profile to loginWithWechat.
            platform.showUser(null);
        }
    }

    @Click(R.id.ll_phone_login)
    void onPhoneLoginClick() {

        // With needToken the phone login runs for result 105 so onLoginResult can relay its token;
        // otherwise it starts plainly and this screen stays beneath it. Both paths pass
        // LoginActivity.LOGIN_MODE.
        if (needToken) {
            LoginActivity_.intent(this)
                    .setFeature(LoginActivity.LOGIN_MODE)
                    .setNeedToken(needToken)
                    .startForResult(105);
        } else {
            LoginActivity_.intent(this)
                    .setFeature(LoginActivity.LOGIN_MODE)
                    .start();
        }
    }

    /**
     * Opens LoginActivity_ with LoginActivity.BIND_PHONE_MODE and the WeChat profile attached, for
     * accounts the server marks as needing a binding; result code 105 is used only when needToken
     * is set.
     */
    void startBindPhone(WxUserInfo wxUserInfo) {

        if (needToken) {
            LoginActivity_.intent(this)
                    .setFeature(LoginActivity.BIND_PHONE_MODE)
                    .setNeedToken(needToken)
                    .setWxUserInfo(wxUserInfo)
                    .startForResult(105);
        } else {
            LoginActivity_.intent(this)
                    .setFeature(LoginActivity.BIND_PHONE_MODE)
                    .setWxUserInfo(wxUserInfo)
                    .start();
        }
    }

    /**
     * Posts the profile, wrapped as WXBindParameter inside WxBindRequest, to the wxLogin endpoint
     * asynchronously; the callback then chooses between phone binding and completing the login.
     */
    void loginWithWechat(final WxUserInfo wxUserInfo) {

        showLoading();

        final WxBindRequest request = new WxBindRequest(new WXBindParameter(wxUserInfo));

        UserApiService userApiService = APIServiceGenerator.getRetrofit().create(UserApiService.class);
        userApiService.wxLogin(request).enqueue(new Callback<WxLoginResponse>() {
            @Override
            public void onResponse(Call<WxLoginResponse> call, Response<WxLoginResponse> response) {

                // Dismissed first so every branch below, including the early return, leaves no
                // indicator behind.
                dismissLoading();

                if (response.isSuccessful()) {

                    // checkResponse judges the body; on false the callback stops here.
                    if (!checkResponse(response.body())) {
                        return;
                    }

                    LogUtils.debug("request:" + response.message());
                    WxLoginResponse wxLoginResponse = response.body();

                    // A successful HTTP status with no body or no data object ends silently, with
                    // the screen left open.
                    if (wxLoginResponse != null &&  wxLoginResponse.getData() != null) {

                        String token = wxLoginResponse.getData().getToken();
                        // The token goes into the Bugtags user data before the branch, so it is
                        // recorded even when a binding is still required.
                        Bugtags.setUserData("token", token);

                        // When binding is needed the token is not cached here and this screen
                        // stays open while the bind flow runs.
                        if (wxLoginResponse.getData().isNeedBind()) {
                            startBindPhone(wxUserInfo);
                        } else {
                            ToastUtils.show(getApplicationContext(), getString(R.string.login_successfully));

                            // The token, login flag and push alias are stored before the events
                            // below are posted, so a subscriber reading CacheProxy when an event
                            // arrives already sees the new values.
                            CacheProxy.put("accessToken", token);
                            CacheProxy.put("isLogin", true);
                            CacheProxy.put("jPushAlias", wxLoginResponse.getData().getjPushAlias());

                            EventBus.getDefault().post(new LoginEvent());
                            EventBus.getDefault().post(new UpdateUserEvent(null, null));

                            EventBus.getDefault().post(new RefreshEvent("merchandiseList"));
                            EventBus.getDefault().post(new RefreshEvent("packageList"));
                            EventBus.getDefault().post(new SyncEvent("cachePkg"));

                            // Sent after jPushAlias is cached, so whatever handles this action can
                            // read the new alias.
                            Intent intentAlias = new Intent("com.nornetia.elohas.setalias");
                            CeltApplication.getInstance().sendBroadcast(intentAlias);

                            // Only a caller that asked for the token gets it back; otherwise the
                            // screen just finishes.
                            if (needToken) {
                                Intent intent = new Intent();
                                intent.putExtra("token", token);
                                setResult(RESULT_OK, intent);
                            }

                            finish();
                        }
                    }

                } else {
                    // Non-2xx status: logs the request URL and shows the generic request error.
                    LogUtils.debug("onResponse error:" + call.request().url());
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<WxLoginResponse> call, Throwable t) {
                // Retrofit calls this for network failures or exceptions while running the call,
                // not for HTTP error codes.
                showNetworkError(call);
            }
        });
    }

    @Subscribe
    public void onFinishEvent(FinishEvent finishEvent) {

        String type = finishEvent.getType();

        // Any type other than "wxbind" is ignored; getType must not be null, since equals is
        // called on it.
        if (type.equals("wxbind")) {
            finish();
        }
    }

    @Click(R.id.ll_user_agreement)
    void onUserAgreementClick() {
        // Opens the fixed user-agreement address through NetUtils.openWebPage, titled with the
        // localized agreement string.
        NetUtils.openWebPage(this, "https://server.example/html/protocol.html", getResources().getString(R.string.e_business_user_agreement_without_quotes));
    }


    /**
     * Receives result 105 from LoginActivity_ with the token unpacked by the subclass; on
     * RESULT_OK the token is passed on to this screen's own caller and the screen closes, while a
     * cancel leaves it open for another attempt.
     */
    @OnActivityResult(105)
    void onLoginResult(int resultCode, Intent data, @OnActivityResult.Extra String token) {

        if (RESULT_OK == resultCode) {
            Intent intent = new Intent();
            intent.putExtra("token", token);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
