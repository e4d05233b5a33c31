/*
 * Tests the "me" tab first as a guest and then after a phone login against a seeded user.
 * openMeTab builds the main screen, selects the tab, waits for meTab to return a fragment that has
 * a view, and empties the started-activity queue. The test then sends a guest to WeChat login,
 * logs the seeded user in through WXLoginActivity_, LoginActivity_ and
 * LoginTest.enterCodeAndSubmit, and checks that the tab's own view updates. After the login it
 * checks each entry's target screen and the extras passed to settings and profile editing.
 */
package com.nornetia.elohas.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.AddressListActivity_;
import com.nornetia.elohas.activity.LoginActivity_;
import com.nornetia.elohas.activity.LoginTest;
import com.nornetia.elohas.activity.MainActivity_;
import com.nornetia.elohas.activity.MyExpressActivity_;
import com.nornetia.elohas.activity.MyFreeGetActivity_;
import com.nornetia.elohas.activity.MyHabitSettingActivity_;
import com.nornetia.elohas.activity.MyPointActivity_;
import com.nornetia.elohas.activity.SettingActivity_;
import com.nornetia.elohas.activity.UserInfoEditActivity_;
import com.nornetia.elohas.activity.WebContainerActivity_;
import com.nornetia.elohas.activity.WXLoginActivity_;
import com.nornetia.elohas.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class UserCenterFragmentTest extends AppTestBase {

    /** The main screen with the "me" tab shown. */
    public static MainActivity_ openMeTab() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_user_info).performClick();
        // The fragment is missing until the tab is added, and its view is null until the view is
        // created, so both are checked.
        idleUntil(() -> meTab(main) != null && meTab(main).getView() != null);
        ShadowActivity shadow = shadowOf(main);
        // getNextStartedActivity removes one intent per call and returns null when the queue is
        // empty, so the loop ends once every queued intent is dropped.
        while (shadow.getNextStartedActivity() != null) {
            // drops what the other tabs started
        }
        return main;
    }

    /**
     * Returns null when the fragment is not in the manager, which lets openMeTab use it inside a
     * polling condition.
     */
    public static UserCenterFragment_ meTab(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment_) {
                return (UserCenterFragment_) f;
            }
        }
        return null;
    }

    @Test
    public void aGuestIsSentToLoginThenTheLoggedInTabShowsTheProfileAndOpensItsScreens() {
        MainActivity_ main = openMeTab();
        View me = meTab(main).getView();
        me.findViewById(R.id.ll_free_get).performClick();
        assertEquals(WXLoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a user without a nickname who picks up at the e-station logs in with the phone from the tab's login button
        server.seed("{\"users\":[{\"uid\":96010,\"phone\":\"13900009601\",\"nickname\":\"\",\"points\":0,\"money\":0,"
                + "\"setting\":{\"isrecv_pkg\":true,\"isrecv_free\":false,\"pickhabit\":{\"toEstation\":true}}}]}");
        // The user is seeded before the login button is clicked, so the login answer carries this
        // user's phone, setting and pick-up habit.
        me.findViewById(R.id.tv_register_or_login).performClick();
        WXLoginActivity_ wx = Robolectric.buildActivity(WXLoginActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        wx.findViewById(R.id.ll_phone_login).performClick();
        LoginTest.enterCodeAndSubmit(Robolectric.buildActivity(LoginActivity_.class,
                shadowOf(wx).getNextStartedActivity()).setup().get(), "13900009601");
        TextView phone = me.findViewById(R.id.tv_phone);
        // The view kept from before login must update in place; the phone shows with its middle
        // four digits replaced by asterisks.
        idleUntil(() -> phone.isShown() && "139****9601".equals(phone.getText().toString()));
        TextView habit = me.findViewById(R.id.tv_deliver_habit);
        // The habit label follows the seeded pickhabit with toEstation true.
        assertEquals("送到快递柜", habit.getText().toString());
        assertEquals(View.VISIBLE, habit.getVisibility());
        assertFalse(me.findViewById(R.id.tv_register_or_login).isShown());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the other tabs started on the login
        }
        // entries and screens are parallel arrays: index i pairs a clicked view with the activity
        // it must start.
        int[] entries = {R.id.ll_free_get, R.id.ll_my_express, R.id.ll_point_list, R.id.tv_deliver_habit,
                R.id.ll_address, R.id.ll_point_mall};
        Class<?>[] screens = {MyFreeGetActivity_.class, MyExpressActivity_.class, MyPointActivity_.class,
                MyHabitSettingActivity_.class, AddressListActivity_.class, WebContainerActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            // peek leaves the intent queued, so the get on the next line still returns it.
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        me.findViewById(R.id.iv_setting).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity_.class.getName(), setting.getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(true, setting.getBooleanExtra("isRecvPkg", false));
        assertEquals(false, setting.getBooleanExtra("isRecvFreeGet", true));
        me.findViewById(R.id.rl_top).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoEditActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals("13900009601", ((UserInfo) edit.getSerializableExtra("mUserInfo")).getUinfo().getPhone());
    }
}
