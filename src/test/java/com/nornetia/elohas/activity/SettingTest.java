/*
 * Checks the settings screen against the stored user record. The two switches start from the
 * profile the "me" tab loaded, and toggling one saves it to the server. The "me" tab then passes
 * the saved value in the next settings intent. Logout clears the session after the confirm dialog.
 * openSettings builds the screen straight from the two extras, for other tests in the package.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.fragment.UserCenterFragmentTest;
import com.nornetia.elohas.utils.CacheProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingTest extends AppTestBase {

    /** The settings screen as the "me" tab opens it. */
    static SettingActivity_ openSettings(boolean recvPkg, boolean recvFreeGet) {
        // These extra names are the ones the "me" tab sends, as the loop below reads isRecvFreeGet
        // from its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity_.class)
                .putExtra("isRecvPkg", recvPkg).putExtra("isRecvFreeGet", recvFreeGet);
        return Robolectric.buildActivity(SettingActivity_.class, intent).setup().get();
    }

    @Test
    public void switchesStartFromTheProfileAndSaveToTheServerWhichTheMeTabReloadsThenLogoutEndsTheSession() {
        logIn(server.newToken("13900006606"));
        MainActivity_ main = UserCenterFragmentTest.openMeTab();
        View me = UserCenterFragmentTest.meTab(main).getView();
        // Waiting for the phone text means the profile has loaded, so the settings intent carries
        // loaded values and not defaults.
        idleUntil(() -> me.findViewById(R.id.tv_phone).isShown());
        me.findViewById(R.id.iv_setting).performClick();
        SettingActivity_ setting = Robolectric.buildActivity(SettingActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CompoundButton pkg = setting.findViewById(R.id.sw_recv_pkg);
        CompoundButton free = setting.findViewById(R.id.sw_recv_free_get);
        // A new user's profile has both switches on.
        assertTrue(pkg.isChecked());
        assertTrue(free.isChecked());

        free.performClick();
        // The save runs in the background, so the test polls the stored user until a setting
        // object exists with isrecv_free false.
        idleUntil(() -> LoginTest.user("13900006606").has("setting")
                && !LoginTest.user("13900006606").getAsJsonObject("setting").get("isrecv_free").getAsBoolean());
        JsonObject saved = LoginTest.user("13900006606").getAsJsonObject("setting");
        assertTrue(saved.get("isrecv_pkg").getAsBoolean());
        assertFalse(free.isChecked());
        // the saved choice reaches the "me" tab, which opens the settings with it the next time
        idleUntil(() -> {
            me.findViewById(R.id.iv_setting).performClick();
            Intent again = shadowOf(main).getNextStartedActivity();
            return again != null && !again.getBooleanExtra("isRecvFreeGet", true);
        });

        setting.findViewById(R.id.tv_logout).performClick();
        // The right button of the latest dialog is the confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        assertTrue(setting.isFinishing());
        // The default of true makes a removed isLogin key fail this check.
        assertFalse(CacheProxy.getWithDefault("isLogin", true));
        assertNull(CacheProxy.get("accessToken"));
    }
}
