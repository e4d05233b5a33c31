/*
 * Screen that either logs a user in with a mobile number and SMS code or binds a Wx user to a
 * phone, with the mode chosen by the mFeature extra. After the views are bound, initView sets the
 * title and hint for the mode. The get-code button validates the number, requests a code and
 * starts a countdown that drives onTick and onFinish. Submit validates both inputs and hands them
 * to bindWx or loginWithPhone. On success these cache the session, post EventBus events, broadcast
 * the alias action and finish, either returning the token as a result or posting a FinishEvent.
 * The mobile field and the countdown timer are shared between these calls.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bugtags.library.Bugtags;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetCaptchaRequest;
import com.nornetia.elohas.api.request.LoginRequest;
import com.nornetia.elohas.api.request.WxBindRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.LoginResponse;
import com.nornetia.elohas.api.response.WxLoginResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.WXLoginParamter;
import com.nornetia.elohas.entity.WxUserInfo;
import com.nornetia.elohas.entity.events.FinishEvent;
import com.nornetia.elohas.entity.events.LoginEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.SyncEvent;
import com.nornetia.elohas.entity.events.UpdateUserEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.FormUtils;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.TelephoneUtil;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.utils.countdown.CountDownListener;
import com.nornetia.elohas.utils.countdown.CountDownTimerImp;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements CountDownListener{

    /**
     * Only bindWx reads this; it stays null unless the caller supplied it.
     */
    @Extra
    WxUserInfo wxUserInfo;

    @ViewById(R.id.et_verify_code)
    EditText verifyCodeEdit;

    @ViewById(R.id.et_mobile)
    EditText mobileEdit;

    @ViewById(R.id.tv_get_verify_code)
    TextView getCodeView;

    @ViewById(R.id.tv_title)
    TextView titleView;

    @ViewById(R.id.tv_bind_hint)
    TextView bindHintView;

    //倒计时定时器
    CountDownTimerImp countDownTimer;

    /**
     * Trimmed number from the last get-code or submit click; both overwrite it before validation,
     * so it changes even when validation fails.
     */
    String mobile = "";

    /**
     * The default 0 matches neither mode constant. In that case initView keeps the layout's own
     * title and hint, and submit stops after validation without sending a request.
     */
    @Extra
    int mFeature = 0;

    /**
     * When true, a successful login returns the token to the caller instead of posting a
     * FinishEvent.
     */
    @Extra
    boolean needToken = false;

    /**
     * Compared against mFeature in initView and submit; any other value takes neither branch.
     */
    public static final int BIND_PHONE_MODE = 17;
    public static final int LOGIN_MODE = 18;

    @AfterViews
    void initViews() {
        // Runs once the views are bound. initData and initListener are empty here, so the work is
        // ShareSDK and TelephoneUtil setup plus initView.
        ShareSDK.initSDK(this);
        initData();
        initView();
        TelephoneUtil.init();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        switch (mFeature){
         case BIND_PHONE_MODE:
             titleView.setText(getString(R.string.bind_phone));
             bindHintView.setVisibility(View.VISIBLE);
            break;
            case LOGIN_MODE:
                titleView.setText(getString(R.string.login));
                bindHintView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Click(R.id.tv_get_verify_code)
    void sendVerifyCode() {
         mobile = mobileEdit.getText().toString().trim();
         if(!FormUtils.checkMobile(this,mobile))
             return;
        // The timer is created on the first valid request only and reused afterwards, with a 60000
        // ms total and a 1000 ms step; this activity receives its ticks.
        if(null==countDownTimer){
            //只在首次获取验证码时创建
            countDownTimer = new CountDownTimerImp(60*1000, 1*1000,this);
        }
        showLoading();
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        final UserApiService apiService = retrofit.create(UserApiService.class);
        final Call<BaseResponse> call = apiService.getCaptcha(new GetCaptchaRequest(mobile));

        call.enqueue(new Callback<BaseResponse>(){

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissLoading();
                // The countdown starts only when checkResponse accepts the body, so a rejected
                // request leaves the button enabled for another try.
                if ( checkResponse(response.body()) ) {
                    // Starting the timer disables the button through onTick until onFinish.
                    countDownTimer.start();
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.verify_code_send));
                    verifyCodeEdit.requestFocus();
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNetworkError(call);
            }
        });
    }

    /**
     * Short-circuits, so the code is not checked when the mobile number fails.
     */
    private boolean checkInput(String mobile,String verifyCode){
        return FormUtils.checkMobile(this,mobile)&&FormUtils.checkVerifyCode(this,verifyCode);
    }
    @Click(R.id.tv_sure)
    void submit() {
        mobile = mobileEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        // No inviter is collected on this screen; an empty string is sent.
        String inviterPhoneNumber = "";
        if(!checkInput(mobile,verifyCode))
        return;
        switch (mFeature){
            case BIND_PHONE_MODE:
                bindWx(mobile,verifyCode,inviterPhoneNumber);
                break;
            case LOGIN_MODE:
                loginWithPhone(mobile,verifyCode,inviterPhoneNumber);
                break;
        }
    }

    /**
     * Binds the WeChat user to the phone number. On success it stores the same session values as
     * loginWithPhone.
     */
    void bindWx(final String mobile, String code,String inviterPhoneNumber) {
        showLoading();

        // The request carries the Wx user from the extras together with the number, the code and
        // the inviter.
        WxBindRequest wxBindRequest = new WxBindRequest(new WXLoginParamter(wxUserInfo,mobile,code,inviterPhoneNumber));
        Retrofit retrofit = APIServiceGenerator.getRetrofit();

        final UserApiService apiService = retrofit.create(UserApiService.class);

        final Call<WxLoginResponse> call = apiService.wxLogin(wxBindRequest);

        call.enqueue(new Callback<WxLoginResponse>() {
            @Override
            public void onResponse(Call<WxLoginResponse> call, Response<WxLoginResponse> response) {
                dismissLoading();
                // A non-2xx HTTP status goes to showRequestError. A 2xx body that checkResponse
                // rejects, or one without data, stores nothing and leaves the screen open.
                if (response.isSuccessful()) {
                    if ( checkResponse(response.body()) ) { //如果返回数据正常
                        LogUtils.debug("request:" + response.message());
                        WxLoginResponse loginResponse = response.body();
                        if (loginResponse != null && loginResponse.getData()!= null) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.login_successfully));
                           // The token is cached and tagged on Bugtags, and it is returned to the
                           // caller when needToken is set.
                           String token =  loginResponse.getData().getToken();
                            Bugtags.setUserData("token",token);
                            CacheProxy.put("accessToken", token); // 保存access token
                            CacheProxy.put("isLogin", true);
                            CacheProxy.put("jPushAlias", loginResponse.getData().getjPushAlias());
                            CacheProxy.put("phone", mobile);

                            // Events are posted after the cache writes, so a subscriber that reads
                            // CacheProxy while handling them finds the new token and phone.
                            EventBus.getDefault().post(new LoginEvent());  // 登录事件
                            EventBus.getDefault().post(new UpdateUserEvent(null, null)); // 更新用户
                            EventBus.getDefault().post(new RefreshEvent("merchandiseList")); //请求刷新列表
                            EventBus.getDefault().post(new RefreshEvent("packageList")); //请求刷新列表
                            EventBus.getDefault().post(new SyncEvent("cachePkg")); //同步本地缓存
                            CeltApplication.getInstance().sendBroadcast(new Intent("com.nornetia.elohas.setalias"));

                        // Either branch ends in finish(). With needToken the caller gets RESULT_OK
                        // and the token; otherwise a FinishEvent tagged "wxbind" is posted.
                        if(needToken) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("token", token);
                            // The token is returned in the "token" extra.
                            setResult(RESULT_OK, resultIntent); //返回数据
                        }else{
                            EventBus.getDefault().post(new FinishEvent("wxbind")); //结束Wx绑定页
                        }
                            finish(); //关闭自己
                        }

                    }

                } else {

                    LogUtils.debug("onResponse error:" + call.request().url());
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<WxLoginResponse> call, Throwable t) {
                showNetworkError(call);
            }
        });
    }

    /**
     * Logs in with a phone number and an SMS code. This flow matches bindWx, except it also passes
     * jPushAlias to MiPushClient.setAlias.
     */
    void loginWithPhone(final String mobile, String code,String inviterPhoneNumber) {
        showLoading();

        // Only the number, the code and the empty inviter are sent here; no Wx data.
        LoginRequest loginRequest = new LoginRequest(mobile,code,inviterPhoneNumber);
        Retrofit retrofit = APIServiceGenerator.getRetrofit();

        final UserApiService apiService = retrofit.create(UserApiService.class);

        final Call<LoginResponse> call = apiService.login(loginRequest);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    if ( checkResponse(response.body()) ) { //如果返回数据正常
                        LogUtils.debug("request:" + response.message());
                        LoginResponse loginResponse = response.body();
                        if (loginResponse != null && loginResponse.getData()!= null) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.login_successfully));
                           String token =  loginResponse.getData().getToken();
                            // Read once and used both for the cache entry and for the MiPush alias
                            // below.
                            String jPushAlias = loginResponse.getData().getJpushAlias();

                            Bugtags.setUserData("token",token);
                            CacheProxy.put("accessToken", token); // 保存access token
                            CacheProxy.put("isLogin", true);
                            CacheProxy.put("jPushAlias", jPushAlias);
                            CacheProxy.put("phone", mobile);

                            EventBus.getDefault().post(new LoginEvent());  // 登录事件

                            EventBus.getDefault().post(new UpdateUserEvent(null, null)); // 更新用户
                            EventBus.getDefault().post(new RefreshEvent("merchandiseList")); //请求刷新列表
                            EventBus.getDefault().post(new RefreshEvent("packageList")); //请求刷新列表
                            EventBus.getDefault().post(new SyncEvent("cachePkg")); //同步本地缓存
                            // Registers the alias with MiPush before the broadcast, passing null
                            // as the third argument.
                            MiPushClient.setAlias(getApplicationContext(), jPushAlias, null);
                            CeltApplication.getInstance().sendBroadcast(new Intent("com.nornetia.elohas.setalias"));

                        // Same exit as bindWx: a token result when needToken is set, otherwise
                        // FinishEvent("wxbind"), then finish().
                        if(needToken) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("token", token);
                            setResult(RESULT_OK, resultIntent); //返回数据
                        }else{
                            EventBus.getDefault().post(new FinishEvent("wxbind")); //结束Wx绑定页
                        }
                            finish(); //关闭自己
                        }

                    }

                } else {

                    LogUtils.debug("onResponse error:" + call.request().url());
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                showNetworkError(call);
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        getCodeView.setEnabled(false);
        getCodeView.setTextColor(getResources().getColor(R.color.text_normal_gray));
        getCodeView.setText(millisUntilFinished / 1000 + " S");
    }

    @Override
    public void onFinish() {
        getCodeView.setEnabled(true);
        getCodeView.setTextColor(getResources().getColor(R.color.ticket_yellow));
        getCodeView.setText(getResources().getString(R.string.get_dynamic_code));
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
