/*
 * Covers the one-piece section end to end against the test server: home entry, period lists,
 * detail page, comments, buying through the pay page, the Alipay answer, the paid confirmation and
 * the user's own records. Helpers either build activities directly (`open`) or wait for the one
 * the app starts (`start`, `next`). `detail` fetches a period's current state straight from the
 * API, so server-side changes such as comment counts and units left can be checked. `payPage`
 * walks from app start to the pay page, and `bridge` and `orderId` read from that page what the
 * pay calls need.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.entity.web.CommonWebBridge;
import com.nornetia.elohas.view.web.MagicWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class OnePieceTest extends AppTestBase {

    @Test
    public void homeSectionOpensTheListsAndAnItemOpensItsDetail() {
        // No login here, so the lists and the detail load for a guest.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idleUntil(() -> find(main, "充电器") != null);
        ((View) find(main, "一元夺宝").getParent()).performClick();
        OnePieceListActivity_ list = start(OnePieceListActivity_.class, main);
        idleUntil(() -> find(list, "无线充电器") != null && find(list, "电动牙刷") != null);
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleUntil(() -> find(list, "10000003") != null);
        assertNotNull(find(list, "小红"));
        row(find(list, "10000003")).performClick();
        OnePieceDetailActivity_ detail = start(OnePieceDetailActivity_.class, list);
        // The comment count shown is checked against the server's own count for period 802.
        assertNotNull(find(detail, "评论 (" + detail("802").getCommentCount() + ")"));
    }

    @Test
    public void detailShowsItsPageRulesCommentsAndGoesToTheNextPeriod() {
        logIn("seed-token-2");
        OnePieceDetailBean bean = detail("802");
        int comments = bean.getCommentCount();
        OnePieceDetailActivity_ detail = open(OnePieceDetailActivity_.class, bean);
        WebView web = detail.findViewById(R.id.wv_content);
        assertEquals(bean.getLink(), shadowOf(web).getLastLoadedUrl());
        ((MagicWebView.Bridge) shadowOf(web).getJavascriptInterface(MagicWebView.BRIDGE_NAME)).callHandler("ioneplist", "");
        next(MyOnePieceActivity_.class, detail);
        detail.findViewById(R.id.tv_rule).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "每份1元，满份开奖"));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("盼下一期");
        detail.findViewById(R.id.tv_send).performClick();
        // A sent comment raises the shown count by one.
        idleUntil(() -> find(detail, "评论 (" + (comments + 1) + ")") != null);
        idleUntil(() -> find(detail, "盼下一期") != null);
        View comment = row(find(detail, "盼下一期"));
        comment.findViewById(R.id.cv_like).performClick();
        idleUntil(() -> "1".equals(((TextView) comment.findViewById(R.id.tv_like_num)).getText().toString()));
        // Tapping a comment's reply icon makes the next send a reply. The whole window's text is
        // searched for it because it shows nested under the comment.
        comment.findViewById(R.id.iv_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("同盼");
        detail.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> text(detail.getWindow().getDecorView()).contains("同盼"));

        TextView bottom = detail.findViewById(R.id.tv_bottom);
        assertEquals("前往下一期", bottom.getText().toString());
        bottom.performClick();
        OnePieceDetailActivity_ next = start(OnePieceDetailActivity_.class, detail);
        // The next-period button opens period 803 from 802.
        assertEquals(803, ((OnePieceDetailBean) next.getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void buyingEndsWithTheUnpaidAnswerOnThePayPage() {
        logIn("seed-token-1");
        WebContainerActivity_ pay = payPage("801", false);
        // the user reads the order a while before paying (Alipay refuses a call within seconds of start-up)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // `aliPay` takes the names of the success and failure callbacks and the order id as
        // `payData`.
        bridge(pay).aliPay("{\"success\":\"paid\",\"fail\":\"payFailed\",\"payData\":\"" + orderId(pay) + "\"}");
        WebView web = pay.findViewById(R.id.wv_content);
        // The failure callback is delivered by loading a `javascript:payFailed(` url into the web
        // view.
        idleLonger(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:payFailed("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("4000"));
        // Drains every started intent, so no path to the success page is missed.
        for (Intent i = shadowOf(pay).getNextStartedActivity(); i != null; i = shadowOf(pay).getNextStartedActivity()) {
            assertNotEquals(PaySuccessfullyActivity_.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void aPaidAnswerConfirmsTheOrderAndShowsTheRecordAndTheCountdownToTheDraw() throws Exception {
        logIn("seed-token-1");
        WebContainerActivity_ pay = payPage("803", true);
        // Alipay's answer for a paid order, where the bridge's pay thread hands it over
        Map<String, String> paid = new HashMap<>();
        // The map has the shape of an Alipay result, with the order id of this pay page as
        // `out_trade_no`.
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + orderId(pay) + "\"}}");
        // The bridge's private handler is reached by reflection. Message `what` 0 with the map is
        // what its pay thread would post.
        Field answer = CommonWebBridge.class.getDeclaredField("mHandler");
        answer.setAccessible(true);
        ((Handler) answer.get(bridge(pay))).obtainMessage(0, paid).sendToTarget();
        PaySuccessfullyActivity_ success = start(PaySuccessfullyActivity_.class, pay);
        // Buying the largest batch of period 803 leaves no units on the server.
        idleUntil(() -> detail("803").getLeftUnit() == 0);
        success.findViewById(R.id.tv_view_record).performClick();
        // Viewing the record finishes the success page and opens the user's records.
        assertTrue(success.isFinishing());
        MyOnePieceActivity_ mine = start(MyOnePieceActivity_.class, success);
        idleUntil(() -> find(mine, "电动牙刷") != null);
        View bought = row(find(mine, "电动牙刷"));
        assertEquals(View.VISIBLE, bought.findViewById(R.id.tv_about_to_unveiled).getVisibility());
        bought.findViewById(R.id.ll_numbers).performClick();
        // The numbers dialog lists the ticket numbers just bought.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("10000005"));

        // With no `data` extra, the list opens on its own.
        OnePieceListActivity_ list = open(OnePieceListActivity_.class, null);
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleUntil(() -> find(list, "20261201") != null);
        assertEquals(View.VISIBLE, row(find(list, "20261201")).findViewById(R.id.ll_count_down).getVisibility());
    }

    @Test
    public void myOnePieceShowsTheWinAndItsExpressAndOpensTheDetail() {
        logIn("seed-token-2");
        MyOnePieceActivity_ mine = open(MyOnePieceActivity_.class, null);
        idleUntil(() -> find(mine, "电动牙刷") != null);
        View row = row(find(mine, "电动牙刷"));
        assertNotNull(find(row, "10000003"));
        assertEquals(View.GONE, row.findViewById(R.id.tv_watch).getVisibility());
        row.findViewById(R.id.tv_express).performClick();
        assertEquals("SF100000000802", next(PackageImportDetailActivity_.class, mine).getStringExtra("expressNo"));
        row.performClick();
        assertEquals(802, ((OnePieceDetailBean) next(OnePieceDetailActivity_.class, mine).getSerializableExtra("data")).getId());
    }

    @Test
    public void detailShows99PlusAndTheLastPeriodRefusesASoldOutBuyAndClosesOnBack() {
        // Gson's `fromJson` reads this single-quoted JSON in lenient mode. A comment count of 150
        // is shown capped, and `next_period` 0 marks the last period.
        OnePieceDetailActivity_ last = open(OnePieceDetailActivity_.class,
                bean("{'id':802,'status':2,'comment_count':150,'next_period':0,'link':'http://www.example/html/onepiece/802.html'}"));
        assertNotNull(find(last, "评论 (99+)"));
        TextView bottom = last.findViewById(R.id.tv_bottom);
        assertEquals("已是最后一期", bottom.getText().toString());
        assertFalse(bottom.isEnabled());
        ((ViewGroup) last.findViewById(R.id.tabLayout).getParent()).getChildAt(0).performClick();
        assertTrue(last.isFinishing());

        // An open period with no units left: pressing buy shows the limit toast instead of the
        // batch dialog.
        OnePieceDetailActivity_ soldOut = open(OnePieceDetailActivity_.class,
                bean("{'id':801,'status':1,'left_unit':0,'buy_limit':5,'link':'http://www.example/html/onepiece/801.html'}"));
        TextView buy = soldOut.findViewById(R.id.tv_bottom);
        assertEquals("立即购买", buy.getText().toString());
        buy.performClick();
        assertEquals("超出购买上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paySuccessTitleBackClosesAndBuyMoreOpensTheLists() {
        // With `needConfirm` false, the success page does not confirm an order.
        Intent paid = PaySuccessfullyActivity_.intentBuilder(RuntimeEnvironment.getApplication()).extra("needConfirm", false).get();
        PaySuccessfullyActivity_ success = Robolectric.buildActivity(PaySuccessfullyActivity_.class, paid).setup().get();
        ((ViewGroup) success.findViewById(R.id.tv_title).getParent()).getChildAt(0).performClick();
        assertTrue(success.isFinishing());
        PaySuccessfullyActivity_ again = Robolectric.buildActivity(PaySuccessfullyActivity_.class, paid).setup().get();
        again.findViewById(R.id.tv_buy_more).performClick();
        // `start` fails through `idleUntil` if the list is not started.
        start(OnePieceListActivity_.class, again);
    }

    /** From the app's start: a period's detail, one unit (or the largest batch) bought, the pay page opened. */
    private WebContainerActivity_ payPage(String id, boolean largestBatch) {
        // The main screen runs first so the app's start-up and home data are in place before
        // buying.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idleUntil(() -> find(main, "充电器") != null);
        OnePieceDetailActivity_ detail = open(OnePieceDetailActivity_.class, detail(id));
        detail.findViewById(R.id.tv_bottom).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RadioGroup batches = dialog.findViewById(R.id.rg_unit);
        if (largestBatch) {
            // The last radio button is the largest batch. Otherwise the dialog's default batch is
            // bought.
            batches.getChildAt(batches.getChildCount() - 1).performClick();
        }
        dialog.findViewById(R.id.tv_buy).performClick();
        return start(WebContainerActivity_.class, detail);
    }

    static CommonWebBridge bridge(WebContainerActivity_ pay) {
        // The pay page registers the bridge under the name `Elohas`.
        return (CommonWebBridge) shadowOf((WebView) pay.findViewById(R.id.wv_content)).getJavascriptInterface("Elohas");
    }

    static String orderId(WebContainerActivity_ pay) {
        // The greedy `.*` drops everything up to the last `orderId=`. For example,
        // `.../pay?orderId=123` gives `123`. A url without it is returned unchanged.
        return pay.getIntent().getStringExtra("url").replaceAll(".*orderId=", "");
    }

    /** idleUntil with twice the bound: Alipay's PayTask answers after some seconds here. */
    static void idleLonger(BooleanSupplier condition) {
        // A first timeout is swallowed and the wait runs once more. A second timeout is thrown.
        try {
            idleUntil(condition);
        } catch (AssertionError slow) {
            idleUntil(condition);
        }
    }

    static OnePieceDetailBean detail(String id) {
        // A synchronous Retrofit call on the test thread. An `IOException` becomes an
        // `AssertionError`, so callers declare nothing.
        try {
            return APIServiceGenerator.getRetrofit().create(OnePieceService.class)
                    .getOnePieceDetail(new OnePieceDetailRequest(id)).execute().body().getData();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static OnePieceDetailBean bean(String json) {
        return new Gson().fromJson(json, OnePieceDetailBean.class);
    }

    static <T extends Activity> T open(Class<T> type, OnePieceDetailBean data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null bean builds an intent with no `data` extra.
        return Robolectric.buildActivity(type, data == null ? intent : intent.putExtra("data", data)).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, Activity from) {
        return Robolectric.buildActivity(type, next(type, from)).setup().get();
    }

    /** Waits for the next started activity of this type (the main screen may start its guide too). */
    static Intent next(Class<?> type, Activity from) {
        // A one-slot array, so the lambda can keep the match across polls.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // Takes queued intents until one of the wanted type turns up. Intents of other types
            // are taken off the queue and dropped.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && next[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                next[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The list row (a RecyclerView child) holding this view. */
    static View row(View v) {
        // Climbs the parents until the direct parent is a RecyclerView. The view must sit inside
        // one.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String text(View view) {
        // Joins the text of this view and of every descendant TextView, depth first. This lets an
        // assertion search a whole window or row.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
