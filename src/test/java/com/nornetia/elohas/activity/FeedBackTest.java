/*
 * Tests the feedback screen in two steps. A logged-in user reaches it from settings and submits
 * text; the text then shows up in the server's feedback, and the screen closes with a success
 * toast. A second test checks that blank text is refused, and how the length counter behaves up to
 * its limit of 500.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FeedBackTest extends AppTestBase {

    @Test
    public void feedbackFromSettingsReachesTheServerAndCloses() {
        logIn(server.newToken("13900006607"));
        SettingActivity_ setting = SettingTest.openSettings(true, true);
        setting.findViewById(R.id.tv_feedback).performClick();
        FeedBackActivity_ feedBack = Robolectric.buildActivity(FeedBackActivity_.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();

        ((EditText) feedBack.findViewById(R.id.et_content)).setText("快递柜的门有时打不开");
        feedBack.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only after the server answers the submit, so the test waits for that
        // before checking the toast.
        idleUntil(feedBack::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.json("feedback").contains("快递柜的门有时打不开"));
    }

    @Test
    public void blankTextIsRefusedAndTheCounterStopsAt500() {
        logIn(server.newToken("13900006608"));
        FeedBackActivity_ feedBack = Robolectric.buildActivity(FeedBackActivity_.class,
                FeedBackActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        EditText content = feedBack.findViewById(R.id.et_content);
        TextView count = feedBack.findViewById(R.id.tv_num);
        assertEquals("0/500", count.getText().toString());

        // Spaces alone count as blank: a toast appears and the screen stays open.
        content.setText("   ");
        feedBack.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedBack.isFinishing());

        // At 489 characters, below the limit, the counter stays grey. At 600 characters it reads
        // 500/500 in red, so the count never goes past 500.
        content.setText(new String(new char[489]).replace('\0', '好'));
        assertEquals("489/500", count.getText().toString());
        assertEquals(feedBack.getResources().getColor(R.color.text_light_gray), count.getCurrentTextColor());
        content.setText(new String(new char[600]).replace('\0', '好'));
        assertEquals("500/500", count.getText().toString());
        assertEquals(feedBack.getResources().getColor(android.R.color.holo_red_light), count.getCurrentTextColor());
    }
}
