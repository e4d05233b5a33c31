/*
 * Checks the profile editor opened from the "me" tab. The tests cover saving a nickname to the
 * user record and showing it in the tab and the editor, uploading an avatar picked from the album,
 * the birthday's age and constellation preview, and WeChat binding and unbinding. An unchanged or
 * empty value finishes with no result and saves nothing. The editor is a list of rows; child
 * clicks a row and builds the sub-editor, another UserInfoEditActivity_, from the intent it
 * started. The album folder and the WeChat user come from system properties, which forgetWeChat
 * clears after each test along with the WeChat account.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.fragment.UserCenterFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

public class UserInfoEditTest extends AppTestBase {

    /** Logs in a new user with these profile fields and opens the editor from the "me" tab. */
    static UserInfoEditActivity_ openEditor(MainActivity_[] mainOut, int uid, String phone, String fields) {
        // fields is spliced in raw after money. It must be one or more JSON members with no
        // trailing comma.
        server.seed("{\"users\":[{\"uid\":" + uid + ",\"phone\":\"" + phone + "\",\"points\":0,\"money\":0," + fields + "}]}");
        logIn(server.newToken(phone));
        MainActivity_ main = UserCenterFragmentTest.openMeTab();
        // The one-slot array hands the main activity back to the caller as a second result.
        mainOut[0] = main;
        View me = UserCenterFragmentTest.meTab(main).getView();
        idleUntil(() -> me.findViewById(R.id.tv_phone).isShown());
        me.findViewById(R.id.rl_top).performClick();
        return Robolectric.buildActivity(UserInfoEditActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static View row(Activity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.rv_user_edit);
        // Layout is needed before findViewHolderForAdapterPosition returns a holder. Only rows
        // that fit in 1280 pixels get one.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static UserInfoEditActivity_ child(UserInfoEditActivity_ editor, int position) {
        row(editor, position).performClick();
        return Robolectric.buildActivity(UserInfoEditActivity_.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    @After
    public void forgetWeChat() {
        System.clearProperty("wechat.user");
        System.clearProperty("gallery.dir");
        // Removing the account makes the next test start unbound.
        ShareSDK.getPlatform(Wechat.NAME).removeAccount();
    }

    @Test
    public void nicknameAndAvatarFromTheMeTabAreSavedAndShownThere() throws Exception {
        MainActivity_[] main = new MainActivity_[1];
        UserInfoEditActivity_ editor = openEditor(main, 96020, "13900009602", "\"nickname\":\"旧名\"");
        TextView meName = UserCenterFragmentTest.meTab(main[0]).getView().findViewById(R.id.tv_phone);

        // Editor row 1 is the nickname, and the sub-editor's row 0 holds its text field.
        UserInfoEditActivity_ nick = child(editor, 1);
        ((EditText) row(nick, 0).findViewById(R.id.tv_user_edit_content)).setText("新名字");
        nick.findViewById(R.id.tv_option).performClick();
        idleUntil(nick::isFinishing);
        assertEquals("新名字", LoginTest.user("13900009602").get("nickname").getAsString());
        // The "me" tab's name changes without reopening the tab.
        assertEquals("新名字", meName.getText().toString());
        // The result is handed to the editor by hand, since the two activities were built
        // separately. After that, the editor's nickname row shows the new name.
        shadowOf(editor).receiveResult(nick.getIntent(), Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("新名字", ((TextView) row(editor, 1).findViewById(R.id.tv_user_edit_content)).getText().toString());

        File gallery = Files.createTempDirectory("gallery").toFile();
        Files.write(new File(gallery, "me.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The album pick reads from this folder, which holds the single file just written.
        System.setProperty("gallery.dir", gallery.getPath());
        row(editor, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_ablum).performClick();
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar is stored as a URL under the server's files/ path.
        assertTrue(LoginTest.user("13900009602").get("headimg").getAsString().startsWith(server.getBaseUrl() + "files/"));
    }

    @Test
    public void birthdayPreviewsAgeAndConstellationAndAnUnchangedOrEmptyValueSavesNothing() {
        MainActivity_[] main = new MainActivity_[1];
        UserInfoEditActivity_ editor = openEditor(main, 96030, "13900009603", "\"nickname\":\"小六\",\"birth\":\"1992/06/22\"");

        UserInfoEditActivity_ birthday = child(editor, 3);
        Calendar now = Calendar.getInstance();
        // Age is the years since 1992, less one if 22 June has not come yet this year. For
        // example, on 15 March 2030, 315 < 622, so the age is 2030 - 1992 - 1 = 37.
        int age = now.get(Calendar.YEAR) - 1992 - ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < 622 ? 1 : 0);
        assertEquals(String.valueOf(age), ((TextView) row(birthday, 0).findViewById(R.id.tv_user_edit_content)).getText().toString());
        assertEquals("巨蟹座", ((TextView) row(birthday, 1).findViewById(R.id.tv_user_edit_content)).getText().toString());
        // Saving a birthday that was not changed finishes with no result intent.
        birthday.findViewById(R.id.tv_option).performClick();
        assertTrue(birthday.isFinishing());
        assertNull(shadowOf(birthday).getResultIntent());

        UserInfoEditActivity_ nick = child(editor, 1);
        ((EditText) row(nick, 0).findViewById(R.id.tv_user_edit_content)).setText("");
        nick.findViewById(R.id.tv_option).performClick();
        assertTrue(nick.isFinishing());
        assertNull(shadowOf(nick).getResultIntent());
        // An empty nickname also finishes with no result, and the stored name stays.
        assertEquals("小六", LoginTest.user("13900009603").get("nickname").getAsString());
    }

    @Test
    public void weChatIsBoundThenUnboundAfterTheConfirm() {
        // The WeChat profile that authorizing returns in this test.
        System.setProperty("wechat.user", "{\"openid\":\"wx-i6-edit\",\"unionid\":\"wx-i6-edit\",\"nickname\":\"编辑者\"}");
        ShareSDK.getPlatform(Wechat.NAME).removeAccount();
        MainActivity_[] main = new MainActivity_[1];
        UserInfoEditActivity_ editor = openEditor(main, 96040, "13900009604", "\"nickname\":\"小七\"");
        TextView wxName = editor.findViewById(R.id.tv_wx_nick_name);
        // Before binding, the row shows the bind prompt, not a WeChat name.
        assertTrue(editor.findViewById(R.id.tv_to_bind).isShown());

        editor.findViewById(R.id.ll_wx_nick_name).performClick();
        idleUntil(() -> wxName.isShown());
        assertEquals("编辑者", wxName.getText().toString());
        // Binding stores the openid on the user record.
        assertEquals("wx-i6-edit", LoginTest.user("13900009604").get("wxOpenid").getAsString());

        editor.findViewById(R.id.ll_wx_nick_name).performClick();
        // A second tap on a bound row asks for confirmation, and the right button confirms the
        // unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        idleUntil(() -> editor.findViewById(R.id.tv_to_bind).isShown());
        assertFalse(wxName.isShown());
        assertFalse(LoginTest.user("13900009604").has("wxOpenid"));
    }
}
