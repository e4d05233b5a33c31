/*
 * Seeds the test server with a user, couriers, parcels and ratings written as JSON. It then drives
 * three flows: rating a courier from the messages tab; a courier's profile with paged evaluations,
 * impressions and a call action; and the delivery habit screen, whose time wheels are dragged with
 * synthetic touches. `seedUser` returns the token that `openRating` or `logIn` needs. `row`,
 * `text` and `openRating` are package-visible static helpers built on the same waits.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CourierInfoBean;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.view.bottominDialog.RatingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Rating a courier, a courier's profile, the delivery habit. */
public class CourierJobsTest extends AppTestBase {

    /**
     * A user of the test's own (token "courier-uid") with couriers uid+1.. and parcels spread over them, ratings of
     * courier uid+1 with these tag ids, and the extra tables given (e.g. "\"messages\":[...]").
     */
    static String seedUser(int uid, int couriers, int parcels, int ratings, String tagIds, String extra) {
        // Each builder collects objects with a leading comma; the seed strips it with
        // `substring(Math.min(1, length))`, and that yields "" when nothing was appended.
        StringBuilder cs = new StringBuilder();
        StringBuilder ex = new StringBuilder();
        StringBuilder rt = new StringBuilder();
        for (int i = 0; i < couriers; i++) {
            // Courier uids run from uid+1 to uid+couriers, and each courier's name carries its
            // uid.
            cs.append(String.format(",{\"postmanUid\":%d,\"postmanName\":\"王师傅%d\",\"companyName\":\"韵达快递\",\"packageTimes\":10,"
                    + "\"elapsedDays\":30,\"rateScore\":5,\"phone\":\"13900009999\"}", uid + 1 + i, uid + 1 + i));
        }
        for (int i = 0; i < parcels; i++) {
            // Parcel i goes to courier uid+1+i%couriers. With uid 91300, 2 couriers and 2 parcels,
            // parcel 0 ("SF9130000") goes to 91301 and parcel 1 to 91302. With no parcels the loop
            // never runs, so no division by zero couriers occurs.
            ex.append(String.format(",{\"id\":\"%d%02d\",\"uid\":%d,\"postmanId\":\"%d\",\"packageId\":\"SF%d%02d\",\"location\":\"A-%d\","
                    + "\"stationName\":\"科技园驿站\",\"storedDate\":\"2026-12-16 09:00:00\",\"status\":1}",
                    uid, i, uid, uid + 1 + i % couriers, uid, i, i));
        }
        for (int i = 0; i < ratings; i++) {
            // Every rating goes to courier uid+1 and uses `tagIds` as the raw body of a JSON
            // array, so the caller passes ids already quoted.
            rt.append(String.format(",{\"postmanUid\":\"%d\",\"uid\":2,\"nickname\":\"评价人%d\",\"content\":\"评价%d\",\"rateScore\":4,"
                    + "\"create_at\":\"2026-12-01 10:00:00\",\"rateTagIds\":[%s]}", uid + 1, i, i, tagIds));
        }
        String token = "courier-" + uid;
        // `extra` is appended after a comma only when it is non-empty, so the seed stays valid
        // JSON.
        server.seed(String.format("{\"tokens\":{\"%s\":\"%d\"},\"users\":[{\"uid\":%d,\"nickname\":\"用户%d\",\"phone\":\"139%08d\"}],"
                + "\"couriers\":[%s],\"express\":[%s],\"ratings\":[%s]%s}", token, uid, uid, uid, uid,
                cs.substring(Math.min(1, cs.length())), ex.substring(Math.min(1, ex.length())),
                rt.substring(Math.min(1, rt.length())), extra.isEmpty() ? "" : "," + extra));
        CacheProxy.put("firstLaunch", false);
        return token;
    }

    static View row(RecyclerView list, int position) {
        // `findViewHolderForAdapterPosition` is null until the row is laid out, so the wait comes
        // before the read.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The messages tab's first courier notice, tapped: the rating screen that the app starts for it. */
    static CourierRatingActivity_ openRating(String token) {
        logIn(token);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_msg).performClick();
        // The notice list belongs to the messages fragment and exists only once that fragment's
        // view has been created.
        idleUntil(() -> main.findViewById(R.id.rv_notify_list) != null);
        row(main.findViewById(R.id.rv_notify_list), 0).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourierRatingActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CourierRatingActivity_.class, next).setup().get();
    }

    @Test
    public void rateCourierFromTheMessagesTab() {
        // Two couriers with two parcels give each courier one parcel, so the first courier's
        // screen should list only "SF9130000".
        CourierRatingActivity_ rating = openRating(seedUser(91300, 2, 2, 0, "", ""));
        assertEquals("王师傅91301", text(rating, R.id.tv_title));
        RecyclerView parcels = rating.findViewById(R.id.rv_list);
        // only this courier's parcel, not the other courier's
        idleUntil(() -> rating.msgAdapter.getData().size() > 0);
        assertEquals("SF9130000", rating.msgAdapter.getData().get(0).getExpressNo());
        assertEquals(1, rating.msgAdapter.getData().size());
        row(parcels, 0).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());

        GridView tags = dialog.findViewById(R.id.sgv_list);
        // Advances the main looper by a second so that queued work runs before the grid's children
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tags.getChildAt(0).performClick();
        // the tags redrawn: the checked one shows checked still
        dialog.getTagAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((Checkable) tags.getChildAt(0)).isChecked());
        dialog.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> ShadowToast.showedToast("评价成功"));
        assertFalse(dialog.isShowing());
        // the reloaded list shows the parcel rated; a tap now opens the courier's profile
        idleUntil(() -> row(parcels, 0).findViewById(R.id.btn_check_rate).getVisibility() == View.VISIBLE);
        row(parcels, 0).performClick();
        assertEquals(CourierInfoActivity_.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void courierProfileShowsSixImpressionsPagesEvaluatesAndMoreShowsAll() {
        // Twelve ratings, each with seven tag ids: the profile shows six impressions, and the
        // "more" screen shows all seven.
        CourierRatingActivity_ rating = openRating(seedUser(91400, 1, 1, 12, "\"1\",\"2\",\"6\",\"3\",\"7\",\"8\",\"4\"", ""));
        rating.findViewById(R.id.tv_courier_info).performClick();
        CourierInfoActivity_ info = Robolectric.buildActivity(CourierInfoActivity_.class,
                shadowOf(rating).getNextStartedActivity()).setup().get();
        RecyclerView evaluates = info.findViewById(R.id.rv_notify_list);
        // The first page holds ten evaluations; scrolling to the last row below brings in the
        // remaining two.
        idleUntil(() -> info.findViewById(R.id.tv_courier_name) != null && info.evaluateAdapter.getData().size() == 10);
        assertEquals("王师傅91401", text(info, R.id.tv_courier_name));
        assertEquals(6, ((RecyclerView) info.findViewById(R.id.rv_impression)).getAdapter().getItemCount());
        evaluates.scrollToPosition(evaluates.getAdapter().getItemCount() - 1);
        idleUntil(() -> info.evaluateAdapter.getData().size() == 12);

        evaluates.scrollToPosition(0);
        // Scrolled back to the top so the row holding the call icon is bound again.
        idleUntil(() -> info.findViewById(R.id.iv_call_courier) != null);
        info.findViewById(R.id.iv_call_courier).performClick();
        assertEquals("tel:13900009999", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.tv_more).performClick();
        MoreEvaluateActivity_ more = Robolectric.buildActivity(MoreEvaluateActivity_.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(7, ((RecyclerView) more.findViewById(R.id.rv_impression)).getAdapter().getItemCount());

        // a courier the server no longer knows: a pull to refresh ends with its message
        CourierInfoBean gone = new CourierInfoBean();
        gone.setPostmanUid(99999);
        CourierInfoActivity_ lost = Robolectric.buildActivity(CourierInfoActivity_.class,
                new Intent(info, CourierInfoActivity_.class).putExtra("courierInfoBean", gone)).setup().get();
        // Waiting for the first load to end keeps its dialog apart from the refresh that follows.
        idleUntil(() -> !lost.progressDialog.isShowing());
        lost.refreshLayout.setRefreshing(true);
        // Setting the refreshing state and calling `onRefresh` directly stands in for a pull; both
        // indicators must be off after the error.
        lost.onRefresh();
        idleUntil(() -> "快递员不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lost.refreshLayout.isRefreshing());
        assertFalse(lost.progressDialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheels measure their items by the font
    public void deliveryHabitSavedShowsOnTheMeTabAndTheEndNeverPrecedesTheStart() {
        logIn(seedUser(91500, 0, 0, 0, "", ""));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_user_info).performClick();
        idleUntil(() -> main.findViewById(R.id.tv_phone) != null && "用户91500".equals(text(main, R.id.tv_phone)));
        TextView habitText = main.findViewById(R.id.tv_deliver_habit);
        // The habit text stays invisible while no habit has been saved.
        assertEquals(View.INVISIBLE, habitText.getVisibility());
        habitText.performClick();
        MyHabitSettingActivity_ habit = Robolectric.buildActivity(MyHabitSettingActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen has stored its default times in the cache by the time this wait ends.
        idleUntil(() -> CacheProxy.get("default_time_selector") != null);
        habit.findViewById(R.id.rl_express2home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((CheckBox) habit.findViewById(R.id.cb_express2package)).isChecked());
        // the server's times lack the 17:00 to 18:00 default: the wheels start at their first times
        drag(habit.findViewById(R.id.secondpicker), 1);
        assertEquals("08:00至12:00", text(habit, R.id.tv_select_worktime));
        habit.findViewById(R.id.rl_hide_weekendselecttime).performClick();
        // server options: starts 08,09,12,18,20; ends 09,12,14,21,22
        drag(habit.findViewById(R.id.firstpicker), 2);
        assertEquals("12:00至14:00", text(habit, R.id.tv_select_weekentime));
        // End options 09, 12, 14, 21, 22: two steps back from 14 give 09, which would precede the
        // 12:00 start, so the shown range stays 12:00 to 14:00.
        drag(habit.findViewById(R.id.secondpicker), -2);
        assertEquals("12:00至14:00", text(habit, R.id.tv_select_weekentime));
        habit.findViewById(R.id.tv_save).performClick();
        idleUntil(habit::isFinishing);
        idleUntil(() -> "送货上门".equals(habitText.getText().toString()) && habitText.getVisibility() == View.VISIBLE);

        habitText.performClick();
        MyHabitSettingActivity_ again = Robolectric.buildActivity(MyHabitSettingActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The reopened screen reads the saved habit, so it shows the saved weekend range and the
        // home delivery box checked.
        idleUntil(() -> "12:00至14:00".equals(text(again, R.id.tv_select_weekentime)));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_express2home)).isChecked());
    }

    /** Drags a wheel by n items (positive: towards later items) and lets it go. */
    private static void drag(View wheel, int n) {
        // `UNSPECIFIED` lets the wheel size itself. One step is a fifth of that height: for 500
        // pixels the step is 100, so n = 2 moves the finger from y 200 to 0 and n = -2 moves it to
        // 400.
        wheel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float step = wheel.getMeasuredHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // The move and the release each come one second after the previous event.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - n * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - n * step, 0));
    }
}
