/*
 * Covers daily sign-in, the month calendar, the points and coins history screens, and the ticket
 * list and detail. Most tests seed a user, log in with a token for that phone, and build each next
 * screen from the intent the previous one started, found with nextStarted. The points and coins
 * screens hold a two-tab ViewPager. lists pulls each tab fragment's RecyclerView. rows lays a list
 * out at 720 by 4000 before reading row texts, since only laid-out children exist. Each test
 * builds its own activities, so no screen carries over between tests.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Ticket;
import com.nornetia.elohas.view.signincalendar.SignInCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Signing in, the sign-in calendar, points, coins and tickets, against the API stand-in. */
public class SignInPointsTicketsTest extends AppTestBase {

    /**
     * This phone is not seeded in this class. The ticket test expects that user's ticket to be
     * present already.
     */
    private static final String SEEDED_PHONE = "13800000001";

    @Test
    public void signInGivesPointsAndASecondSignInTheSameDayOpensTheMonthCalendar() {
        logIn(server.newToken("13900010001"));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // tb_main switches to the home tab, where the sign-in button lives.
        main.findViewById(R.id.tb_main).performClick();
        View signIn = main.findViewById(R.id.tv_sign_in);
        signIn.performClick();
        // A first sign-in of the day toasts the points gained, +5 here.
        idleUntil(() -> "积分 +5".equals(ShadowToast.getTextOfLatestToast()));
        signIn.performClick();
        idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // A second sign-in the same day toasts that it is already done and starts the calendar
        // screen. nextStarted skips whatever was started before it.
        Intent calendar = nextStarted(main, SignInListActivity_.class);

        SignInListActivity_ list = Robolectric.buildActivity(SignInListActivity_.class, calendar).setup().get();
        TextView figures = list.findViewById(R.id.tv_month_signin_info);
        idleUntil(() -> figures.getText().toString().startsWith("本月"));
        // This user has signed in once, today, so the month count and the total count are both 1.
        assertEquals("本月已签到1天，累计签到1天", figures.getText().toString());
        SignInCalendarView days = list.findViewById(R.id.view_calendar);
        // The day to check comes from the device clock, matching the sign-in just made.
        assertTrue(days.isSigned(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void leavingTheHomeTabBeforeTheSignInAnswersIsHarmless() throws InterruptedException {
        logIn(server.newToken("13900010002"));
        ActivityController<MainActivity_> home = Robolectric.buildActivity(MainActivity_.class).setup();
        home.get().findViewById(R.id.tb_main).performClick();
        // The record count before the click lets the test wait until the request has reached the
        // server after the screen is gone.
        int before = server.json("signins").length();
        home.get().findViewById(R.id.tv_sign_in).performClick();
        // The screen is destroyed while the call is still in flight.
        home.pause().stop().destroy();
        idleUntil(() -> server.json("signins").length() > before);
        // The sleep gives the answer time to be posted back. Idling then runs its callback against
        // the destroyed screen, where any exception fails the test.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInWhenLoggedOutOpensTheLogin() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_main).performClick();
        // getNextStartedActivity removes one intent per poll, so this drains the launch-time
        // starts. The intent read next then belongs to the sign-in click.
        idleUntil(() -> shadowOf(main).getNextStartedActivity() == null);
        main.findViewById(R.id.tv_sign_in).performClick();
        nextStarted(main, WXLoginActivity_.class);
    }

    @Test
    public void pointsFromTheMeTabShowTheTotalAndTheGetAndUseTabs() {
        // A user with 7 stored points and two logs: a GET of 10 and a USE of 3.
        server.seed("{\"users\":[{\"uid\":90002,\"phone\":\"13900019002\",\"points\":7,\"money\":0}],"
                + "\"pointLogs\":[{\"uid\":90002,\"action\":\"注册奖励\",\"point\":10,\"type\":\"GET\",\"createTime\":\"2026-12-01 09:00:00\"},"
                + "{\"uid\":90002,\"action\":\"兑换\",\"point\":3,\"type\":\"USE\",\"createTime\":\"2026-12-02 09:00:00\"}]}");
        logIn(server.newToken("13900019002"));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_user_info).performClick();
        // Gives the "me" tab's pending main-thread work a chance to run before the points row is
        // clicked.
        idleUntil(() -> true);
        main.findViewById(R.id.ll_point_list).performClick();
        MyPointActivity_ points = Robolectric.buildActivity(MyPointActivity_.class,
                nextStarted(main, MyPointActivity_.class)).setup().get();

        TextView total = points.findViewById(R.id.tv_total_point);
        idleUntil(() -> "7".equals(total.getText().toString()));
        List<RecyclerView> pages = lists(points);
        // The GET log shows on the first tab with a plus sign, and the USE log shows on the second
        // tab with a minus sign.
        idleUntil(() -> rows(pages.get(0), R.id.tv_point).equals(Arrays.asList("+10")));
        idleUntil(() -> rows(pages.get(1), R.id.tv_point).equals(Arrays.asList("-3")));
        points.findViewById(R.id.tv_rule).performClick();
        // The rule link opens the in-app browser, titled with the point_rule string.
        assertEquals(points.getString(R.string.point_rule),
                nextStarted(points, WebContainerActivity_.class).getStringExtra("title"));
    }

    @Test
    public void pointHistoryLoadsTheNextPageAtTheListEndThenShowsTheEnd() {
        StringBuilder logs = new StringBuilder();
        // Builds twelve logs, a1 to a12, with the same time. The comma goes before every entry but
        // the first, so the JSON array stays valid.
        for (int i = 1; i <= 12; i++) {
            logs.append(i > 1 ? "," : "").append("{\"uid\":90004,\"action\":\"a").append(i)
                    .append("\",\"point\":1,\"type\":\"GET\",\"createTime\":\"2026-12-01 09:00:00\"}");
        }
        server.seed("{\"users\":[{\"uid\":90004,\"phone\":\"13900019004\",\"points\":12,\"money\":0}],\"pointLogs\":[" + logs + "]}");
        logIn(server.newToken("13900019004"));
        MyPointActivity_ points = Robolectric.buildActivity(MyPointActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPointActivity_.class)).setup().get();

        RecyclerView list = lists(points).get(0);
        // Each poll calls rows, which lays the list out and brings its end into view. This lets
        // further pages load until all twelve rows are shown.
        idleUntil(() -> rows(list, R.id.tv_action).size() == 12);
        // Rows come back in the reverse of the seeded order, so a1 is last, at index 11.
        assertEquals("a1", rows(list, R.id.tv_action).get(11));
        ArrayList<View> end = new ArrayList<>();
        idleUntil(() -> {
            rows(list, R.id.tv_action);
            // findViewsWithText adds any matching views to end. rows is called first so the footer
            // is laid out and can be found.
            list.findViewsWithText(end, "没有更多了", View.FIND_VIEWS_WITH_TEXT);
            return !end.isEmpty();
        });
    }

    @Test
    public void coinsShowTheBalanceAndTheInAndOutTabs() {
        // Balance 8.5, with one in log of 10.0 and one out log of -1.5.
        server.seed("{\"users\":[{\"uid\":90003,\"phone\":\"13900019003\",\"points\":0,\"money\":8.5}],"
                + "\"coinLogs\":[{\"uid\":90003,\"type\":\"in\",\"moneyCharge\":10.0,\"remark\":\"充值\",\"createTime\":\"2026-12-02 10:00:00\"},"
                + "{\"uid\":90003,\"type\":\"out\",\"moneyCharge\":-1.5,\"remark\":\"一元夺宝\",\"createTime\":\"2026-12-03 10:00:00\"}]}");
        logIn(server.newToken("13900019003"));
        MySnatchCoinActivity_ coins = Robolectric.buildActivity(MySnatchCoinActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MySnatchCoinActivity_.class)).setup().get();

        TextView total = coins.findViewById(R.id.tv_total_point);
        idleUntil(() -> "8.5".equals(total.getText().toString()));
        List<RecyclerView> pages = lists(coins);
        // The in amount shows with a plus sign and one decimal place, as a double is printed.
        idleUntil(() -> rows(pages.get(0), R.id.tv_point).equals(Arrays.asList("+10.0")));
        ((TabLayout) coins.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleUntil(() -> rows(pages.get(1), R.id.tv_point).equals(Arrays.asList("-1.5")));
    }

    @Test
    public void ticketListOpensTheDetailWithTheCardNumberAsAQrCode() {
        logIn(server.newToken(SEEDED_PHONE));
        Application app = RuntimeEnvironment.getApplication();
        MyTicketListActivity_ list = Robolectric.buildActivity(MyTicketListActivity_.class,
                MyTicketListActivity_.intent(app).get()).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        idleUntil(() -> rows(rv, R.id.tv_title).contains("满50减10"));
        // The validity line is the validate_time_to string followed directly by the end date.
        assertEquals(app.getString(R.string.validate_time_to) + "2026-12-31", rows(rv, R.id.tv_validate_time).get(0));
        rv.getChildAt(0).performClick();
        TicketDetailActivity_ detail = Robolectric.buildActivity(TicketDetailActivity_.class,
                nextStarted(list, TicketDetailActivity_.class)).setup().get();

        assertEquals("满50减10", ((TextView) detail.findViewById(R.id.tv_ticket_title)).getText().toString());
        ImageView qr = detail.findViewById(R.id.iv_barcode);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // An unused, current ticket shows a bitmap in iv_barcode made from its card number, and
        // hides the status text.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void ticketDetailShowsTheStateInPlaceOfTheCodeWhenUsedNotStartedOrExpired() {
        Application app = RuntimeEnvironment.getApplication();
        // Indexed by status - 1: status 1 maps to used, 2 to not started, and 3 to expired.
        int[] states = {R.string.used, R.string.not_start, R.string.expired};
        for (int status = 1; status <= 3; status++) {
            // Only title, status and cardNo are set. The detail screen is opened straight from
            // this ticket, with no server call.
            Ticket ticket = new Gson().fromJson("{\"title\":\"券\",\"status\":" + status + ",\"cardNo\":\"C1\"}", Ticket.class);
            TicketDetailActivity_ detail = Robolectric.buildActivity(TicketDetailActivity_.class,
                    TicketDetailActivity_.intent(app).ticket(ticket).get()).setup().get();
            assertEquals(app.getString(states[status - 1]),
                    ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
            assertEquals(View.GONE, detail.findViewById(R.id.iv_barcode).getVisibility());
        }
    }

    /** The next activity the screen started, skipping others, which must be of the given class. */
    private static Intent nextStarted(Activity from, Class<?> target) {
        // A one-slot array, so the lambda can store what it finds.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Takes started intents one by one until one names the target class or none are left.
            // Non-matching intents are consumed and dropped. Each intent must have an explicit
            // component.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = target.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The pager's two lists, in tab order. */
    private static List<RecyclerView> lists(Activity screen) {
        // Both the points and the coins screens use vp_point. The views are read from getItem's
        // fragments, so this needs getItem to return the fragments already attached.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp_point)).getAdapter();
        List<RecyclerView> out = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            out.add(pages.getItem(i).getView().findViewById(R.id.rv_list));
        }
        return out;
    }

    /** Lays the list out and answers the text of the given view in each row that has it. */
    private static List<String> rows(RecyclerView list, int id) {
        // An exact 720 by 4000 size lets many rows be laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without this view, such as a footer, are skipped.
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }
}
