package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.CacheProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingTest extends AppTestBase {

    /** The settings screen as the "me" tab opens it. */
    static SettingActivity_ openSettings(boolean recvPkg, boolean recvFreeGet) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity_.class)
                .putExtra("isRecvPkg", recvPkg).putExtra("isRecvFreeGet", recvFreeGet);
        return Robolectric.buildActivity(SettingActivity_.class, intent).setup().get();
    }

    @Test
    public void switchesStartFromTheExtrasAndSaveToTheServerThenLogoutEndsTheSession() {
        logIn(server.newToken("13900006606"));
        SettingActivity_ setting = openSettings(true, false);
        CompoundButton pkg = setting.findViewById(R.id.sw_recv_pkg);
        assertTrue(pkg.isChecked());
        assertFalse(((CompoundButton) setting.findViewById(R.id.sw_recv_free_get)).isChecked());

        pkg.performClick();
        idleUntil(() -> LoginTest.user("13900006606").has("setting")
                && !LoginTest.user("13900006606").getAsJsonObject("setting").get("isrecv_pkg").getAsBoolean());
        JsonObject saved = LoginTest.user("13900006606").getAsJsonObject("setting");
        assertFalse(saved.get("isrecv_free").getAsBoolean());
        assertFalse(pkg.isChecked());

        setting.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(CacheProxy.getWithDefault("isLogin", true));
        assertNull(CacheProxy.get("accessToken"));
    }
}
