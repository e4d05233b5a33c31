/*
 * Drives the messages tab, the three message lists and push-opened messages against the test
 * server. Each test seeds a user with message rows through `seedUser` and `message`, then clicks
 * through real activities built by Robolectric. Started activities are read from the shadow's
 * queue with `started`, which also removes them. Waits go through `idleUntil`. The tab's notice
 * list also uses `idleUntilQuiet`, which only passes once no Retrofit call is running or queued.
 * The read status of each message is shared between the tab's dots, the opened lists and the
 * server's stored JSON.
 */
package com.nornetia.elohas.activity;

import static com.nornetia.elohas.activity.CourierJobsTest.row;
import static com.nornetia.elohas.activity.CourierJobsTest.seedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.utils.CacheProxy;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The messages tab, the message lists, push messages. */
public class MessageJobsTest extends AppTestBase {

    /**
     * Builds one message row as JSON. `id` fills `msg_id` and the suffix of the link, title and
     * content; `kind` fills both `kind` and `type_desc`; `rid` is fixed at 701 and `about_id` is
     * written as a quoted string. For example, `message(91600, "91601", "SYS", "web", "", 0, 0)`
     * gives an unread row whose link ends in `m91601.html`. Status 1 marks the row as read.
     */
    static String message(int uid, String id, String kind, String action, String rtype, int aboutId, int status) {
        return String.format("{\"msg_id\":\"%s\",\"uid\":%d,\"kind\":\"%s\",\"type_desc\":\"%s\",\"action\":\"%s\",\"rtype\":\"%s\","
                + "\"rid\":701,\"about_id\":\"%d\",\"link\":\"http://www.example/html/m%s.html\",\"title\":\"消息%s\",\"content\":\"内容%s\","
                + "\"status\":%d,\"create_at\":\"2026-12-01 09:00:00\"}", id, uid, kind, kind, action, rtype, aboutId, id, id, id, status);
    }

    /**
     * Counts the rows the adapter has loaded, not the views laid out. This is why paging can be
     * checked without a layout pass. The adapter must be a `BaseQuickAdapter`.
     */
    static int size(RecyclerView list) {
        return ((BaseQuickAdapter<?>) list.getAdapter()).getData().size();
    }

    /**
     * Takes the next started intent off the shadow's queue, so a second call sees the intent after
     * it. Returns null when nothing was started.
     */
    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Until the condition holds with no server answer on its way. */
    private static void idleUntilQuiet(BooleanSupplier condition) {
        // The dispatcher of the app's own Retrofit client, so in-flight calls can be counted. This
        // assumes the call factory is an `OkHttpClient`.
        Dispatcher calls = ((OkHttpClient) APIServiceGenerator.getRetrofit().callFactory()).dispatcher();
        idleUntil(() -> {
            // While a call is running or queued, this returns false without idling, and
            // `idleUntil` keeps looping.
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
            // Idling delivers answers on the main thread, but those answers may start new calls.
            // The counts are therefore checked again before the condition can pass.
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && condition.getAsBoolean();
        });
    }

    @Test
    public void messagesTabShowsUnreadDotsPagesNoticesAndOpensTheLists() {
        // The seeded user has two unread messages: one system message and one parcel message.
        // There is no reply or like message, so the reply dot stays invisible.
        logIn(seedUser(91600, 12, 12, 0, "", "\"messages\":[" + message(91600, "91601", "SYS", "web", "", 0, 0) + ","
                + message(91600, "91602", "PKG", "pkg_list_unpick", "PKG", 0, 0) + "]"));
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        main.findViewById(R.id.tb_msg).performClick();
        idleUntil(() -> main.findViewById(R.id.rv_notify_list) != null);
        RecyclerView notices = main.findViewById(R.id.rv_notify_list);
        // the tab asks for its first page more than once: a late answer would undo the next page
        idleUntilQuiet(() -> size(notices) == 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_notify_sys).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_notify_reply).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_notify_express).getVisibility());
        // Scrolling near the end makes the list load its next page. Ten rows on the first page
        // plus two more gives twelve.
        notices.scrollToPosition(10);
        idleUntil(() -> size(notices) == 12);
        notices.scrollToPosition(0);

        // Each click's intent is taken off the queue by `started`, so the next assertion sees only
        // the following click.
        main.findViewById(R.id.rl_reply).performClick();
        assertEquals(MessageCommentReplyListActivity_.class.getName(), started(main));
        main.findViewById(R.id.rl_express).performClick();
        assertEquals(MessageListActivity_.class.getName(), started(main));
        main.findViewById(R.id.rl_sys).performClick();
        Intent sys = shadowOf(main).getNextStartedActivity();
        // The list activity is built from the exact intent the tab sent, so it gets the same
        // extras the app would pass.
        RecyclerView sysList = Robolectric.buildActivity(SystemNotificationListActivity_.class, sys).setup().get()
                .findViewById(R.id.rv_list);
        idleUntil(() -> size(sysList) == 1);
        // back on the tab: the system message was read, the parcel one was not; the notices start again at page 1
        controller.pause().resume();
        idleUntil(() -> main.findViewById(R.id.iv_notify_sys).getVisibility() == View.INVISIBLE && size(notices) == 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_notify_express).getVisibility());

        // With the login flag cleared in the cache, the system row starts nothing. This shows the
        // row's click is gated on login.
        CacheProxy.put("isLogin", false);
        main.findViewById(R.id.rl_sys).performClick();
        assertNull(started(main));
    }

    @Test
    public void messageListsPageAndOpenWhatEachMessageIsAbout() {
        // Seeds one reply and one like on free item 601, and one parcel message. The loop then
        // adds twelve system messages with ids 91710 to 91721.
        StringBuilder rows = new StringBuilder(message(91700, "91700", "REPLY", "free_comment", "FREE", 601, 0));
        rows.append(',').append(message(91700, "91701", "LIKE", "free_comment", "FREE", 601, 0));
        rows.append(',').append(message(91700, "91702", "PKG", "pkg_list_unpick", "PKG", 0, 0));
        for (int i = 10; i < 22; i++) {
            rows.append(',').append(message(91700, "917" + i, "SYS", "web", "", 0, 0));
        }
        logIn(seedUser(91700, 0, 0, 0, "", "\"messages\":[" + rows + "]"));
        // The main screen is created first, and its activity then serves as the context for the
        // lists' intent builders.
        Activity app = Robolectric.buildActivity(MainActivity_.class).setup().get();

        SystemNotificationListActivity_ sys = Robolectric.buildActivity(SystemNotificationListActivity_.class,
                SystemNotificationListActivity_.intent(app).get()).setup().get();
        RecyclerView sysList = sys.findViewById(R.id.rv_list);
        // The system list's first page holds ten of the twelve system rows. Scrolling fetches the
        // last two.
        idleUntil(() -> size(sysList) == 10);
        sysList.scrollToPosition(10);
        idleUntil(() -> size(sysList) == 12);
        sysList.scrollToPosition(0);
        // A system row whose action is `web` opens the web container.
        row(sysList, 0).performClick();
        assertEquals(WebContainerActivity_.class.getName(), started(sys));

        MessageCommentReplyListActivity_ reply = Robolectric.buildActivity(MessageCommentReplyListActivity_.class,
                MessageCommentReplyListActivity_.intentBuilder(app).get()).setup().get();
        RecyclerView replyList = reply.findViewById(R.id.rv_list);
        // The reply list shows both the reply and the like entries, but not the parcel or system
        // rows.
        idleUntil(() -> size(replyList) == 2);
        row(replyList, 1).performClick();
        // This row starts its detail asynchronously. `peekNextStartedActivity` waits without
        // removing the intent, which is taken just after.
        idleUntil(() -> shadowOf(reply).peekNextStartedActivity() != null);
        Intent detail = shadowOf(reply).getNextStartedActivity();
        assertEquals(FreeGetDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The detail receives a `BusinessFreeGetDetail` whose url is built from `about_id` 601.
        assertEquals("http://www.example/html/free/601.html", ((BusinessFreeGetDetail) detail.getSerializableExtra("data")).getUrl());

        MessageListActivity_ pkg = Robolectric.buildActivity(MessageListActivity_.class,
                MessageListActivity_.createIntentBuilder(app).get()).setup().get();
        RecyclerView pkgList = pkg.findViewById(R.id.rv_list);
        idleUntil(() -> size(pkgList) == 1);
        row(pkgList, 0).performClick();
        Intent express = shadowOf(pkg).getNextStartedActivity();
        assertEquals(MyExpressActivity_.class.getName(), express.getComponent().getClassName());
        // The `pkg_list_unpick` action opens the parcels screen on its item at index 1.
        assertEquals(1, express.getIntExtra("currentItem", -1));
    }

    @Test
    public void pushOpensWhatItsActionNamesAndMarksTheMessageRead() {
        logIn(seedUser(91800, 0, 0, 0, "", "\"messages\":[" + message(91800, "91801", "PKG", "pkg_list_unpick", "PKG", 0, 0) + ","
                + message(91800, "91802", "SYS", "web", "", 0, 0) + "]"));
        // A JPush extra naming `pkg_list_unpick` and message 91801. The main screen reads it at
        // creation and opens the parcels screen.
        Intent jpush = new Intent().putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"ext_data\":{\"action\":\"pkg_list_unpick\",\"msg_id\":\"91801\",\"type\":0}}");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, jpush).setup().get();
        assertEquals(MyExpressActivity_.class.getName(), started(main));
        // the read mark must reach the server before the tab asks for the counts
        idleUntil(() -> server.json("messages").contains(message(91800, "91801", "PKG", "pkg_list_unpick", "PKG", 0, 1)));
        main.findViewById(R.id.tb_msg).performClick();
        // After the push, only 91802 is still unread. So the system dot shows and the parcel dot
        // does not.
        idleUntil(() -> main.findViewById(R.id.iv_notify_sys) != null
                && main.findViewById(R.id.iv_notify_sys).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_notify_express).getVisibility());

        MiPushMessage mi = new MiPushMessage();
        // The MiPush path puts the push JSON under `data` in the message's extras and passes the
        // message as `key_message`. The `sys_msg` action opens the system list.
        mi.getExtra().put("data", "{\"ext_data\":{\"action\":\"sys_msg\",\"msg_id\":\"91802\"}}");
        MainActivity_ second = Robolectric.buildActivity(MainActivity_.class, new Intent().putExtra("key_message", mi)).setup().get();
        assertEquals(SystemNotificationListActivity_.class.getName(), started(second));
    }
}
