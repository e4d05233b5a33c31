/*
 * Tests phone login and WeChat login. A phone login asks the server for an SMS code, reads the
 * code back from the server, submits it and then checks what is cached: the token, the login flag,
 * the phone and the push alias. A WeChat account, given through the wechat.user system property,
 * is first sent to bind a phone; after that, the same authorization logs in without any further
 * screen. Bad input is refused with toasts, and the login-required dialog opens login in login
 * mode. The @After method clears the property and the WeChat account, so no test inherits them.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DialogUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestBase {

    static WXLoginActivity_ openWxLogin() {
        return Robolectric.buildActivity(WXLoginActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), WXLoginActivity_.class)).setup().get();
    }

    /** The stand-in's row of the user with this phone. */
    public static JsonObject user(String phone) {
        // Scans every user row, skipping rows without a phone, and returns null when none matches.
        for (JsonElement u : new JsonParser().parse(server.json("users")).getAsJsonArray()) {
            if (u.getAsJsonObject().has("phone") && phone.equals(u.getAsJsonObject().get("phone").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** Asks for the SMS code, types it in and submits, as a user would. */
    public static void enterCodeAndSubmit(LoginActivity_ login, String mobile) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.tv_get_verify_code).performClick();
        TextView getCode = login.findViewById(R.id.tv_get_verify_code);
        // The button is disabled when the countdown starts; the code can be read from the server
        // once it has been issued.
        idleUntil(() -> !getCode.isEnabled() && server.smsCode(mobile) != null);
        // The label reads 60 S, or 59 S if one tick has already passed.
        assertTrue(getCode.getText().toString().matches("(59|60) S"));
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(server.smsCode(mobile));
        login.findViewById(R.id.tv_sure).performClick();
    }

    @After
    public void forgetWeChat() {
        System.clearProperty("wechat.user");
        ShareSDK.getPlatform(Wechat.NAME).removeAccount();
    }

    @Test
    public void phoneLoginFromWxLoginCachesTheTokenAndClosesBothScreens() {
        WXLoginActivity_ wx = openWxLogin();
        wx.findViewById(R.id.ll_phone_login).performClick();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class,
                shadowOf(wx).getNextStartedActivity()).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());

        enterCodeAndSubmit(login, "13900006601");
        idleUntil(login::isFinishing);
        String token = CacheProxy.getWithDefault("accessToken", "");
        // The cached token must be one that the server issued.
        assertTrue(server.json("tokens").contains("\"" + token + "\""));
        assertTrue(CacheProxy.getWithDefault("isLogin", false));
        assertEquals("13900006601", CacheProxy.getWithDefault("phone", ""));
        // The push alias cached on the phone matches the alias the server keeps for this user.
        assertEquals(user("13900006601").get("jpush_alias").getAsString(), CacheProxy.getWithDefault("jPushAlias", ""));
        // Both screens close: the login screen and the WeChat login screen that opened it.
        assertTrue(wx.isFinishing());
    }

    @Test
    public void weChatLoginOfANewAccountBindsAPhoneThenLogsInDirectly() {
        System.setProperty("wechat.user", "{\"openid\":\"wx-i6-bind\",\"unionid\":\"wx-i6-bind\",\"nickname\":\"阿六\"}");
        // Removing any stored account makes the click authorize again, using the property's user.
        ShareSDK.getPlatform(Wechat.NAME).removeAccount();
        WXLoginActivity_ wx = openWxLogin();
        wx.findViewById(R.id.ll_wx_login).performClick();
        idleUntil(() -> shadowOf(wx).peekNextStartedActivity() != null);
        Intent bind = shadowOf(wx).getNextStartedActivity();
        // An account with no bound phone is sent to LoginActivity in bind mode.
        assertEquals(LoginActivity.BIND_PHONE_MODE, bind.getIntExtra(LoginActivity_.FEATURE_KEY, 0));
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, bind).setup().get();

        enterCodeAndSubmit(login, "13900006602");
        idleUntil(login::isFinishing);
        assertTrue(wx.isFinishing());
        // Binding stores the WeChat openid on the user who owns the entered phone.
        assertEquals("wx-i6-bind", user("13900006602").get("wxOpenid").getAsString());

        // the account is bound now: the stored authorization logs straight in
        CacheProxy.remove("accessToken");
        WXLoginActivity_ again = openWxLogin();
        again.findViewById(R.id.ll_wx_login).performClick();
        idleUntil(again::isFinishing);
        // This time the screen finishes after login without starting any other screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(server.json("tokens").contains("\"" + CacheProxy.getWithDefault("accessToken", "") + "\""));
    }

    @Test
    public void badMobileOrCodeIsRefusedWithAToast() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class,
                LoginActivity_.intent(RuntimeEnvironment.getApplication()).setFeature(LoginActivity.LOGIN_MODE).get())
                .setup().get();
        EditText mobile = login.findViewById(R.id.et_mobile);
        mobile.setText("2390000660");
        login.findViewById(R.id.tv_get_verify_code).performClick();
        // A ten-digit number starting with 2 fails the format check, and no code is sent for it.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("2390000660"));

        mobile.setText("13900006603");
        login.findViewById(R.id.tv_get_verify_code).performClick();
        TextView getCode = login.findViewById(R.id.tv_get_verify_code);
        idleUntil(() -> !getCode.isEnabled());
        // Moving the main looper forward by 60 seconds runs the whole countdown; after it the
        // button is enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        login.findViewById(R.id.tv_sure).performClick();
        // Confirming with an empty code field only shows a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_verify_code)).setText("0000");
        login.findViewById(R.id.tv_sure).performClick();
        // The server rejects a wrong code; the screen stays open and the login flag stays false.
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(CacheProxy.getWithDefault("isLogin", false));
    }

    @Test
    public void theLoginRequiredDialogOpensLoginInLoginMode() {
        WXLoginActivity_ wx = openWxLogin();
        DialogUtil.showLoginRequiredDialog(wx).show();
        // The dialog's right button starts the phone login screen with LOGIN_MODE as its feature.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        Intent next = shadowOf(wx).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_MODE, next.getIntExtra(LoginActivity_.FEATURE_KEY, 0));
    }
}
