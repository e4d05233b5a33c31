/*
 * Logs in with a token the server answers as expired, submits feedback, and checks the app's
 * reaction: a `LogoutEvent` on the default EventBus, the login activity started, a toast, and the
 * cached login flag set to false. The feedback screen itself is not finishing.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.utils.CacheProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExpiredTokenTest extends AppTestBase {

    public static class Logouts {
        public LogoutEvent last;

        @Subscribe
        public void onLogout(LogoutEvent event) {
            last = event;
        }
    }

    @Test
    public void anAnswerThatTheTokenExpiredLogsOutAndOpensLogin() {
        logIn("expired-token");
        Logouts logouts = new Logouts();
        // Registered before the submit so the event cannot be missed, and unregistered once the
        // login start is seen so the subscriber does not outlive this test.
        EventBus.getDefault().register(logouts);
        FeedBackActivity_ feedBack = Robolectric.buildActivity(FeedBackActivity_.class,
                FeedBackActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        ((EditText) feedBack.findViewById(R.id.et_content)).setText("hello");
        feedBack.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> shadowOf(feedBack).peekNextStartedActivity() != null);
        EventBus.getDefault().unregister(logouts);

        assertEquals(WXLoginActivity_.class.getName(),
                shadowOf(feedBack).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(logouts.last);
        // The default is true, so a missing key would fail here; only a stored false passes.
        assertFalse(CacheProxy.getWithDefault("isLogin", true));
        assertFalse(feedBack.isFinishing());
    }
}
