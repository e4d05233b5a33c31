package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.entity.web.CommonWebBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class OnePieceTest extends AppTestBase {

    @Test
    public void homeSectionOpensTheListsAndAnItemOpensItsDetail() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idleUntil(() -> find(main, "充电器") != null);
        ((View) find(main, "一元夺宝").getParent()).performClick();
        OnePieceListActivity_ list = start(OnePieceListActivity_.class, main);
        idleUntil(() -> find(list, "无线充电器") != null && find(list, "电动牙刷") != null);
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleUntil(() -> find(list, "10000003") != null);
        assertNotNull(find(list, "小红"));
        row(find(list, "10000003")).performClick();
        idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        OnePieceDetailActivity_ detail = start(OnePieceDetailActivity_.class, list);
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
        detail.findViewById(R.id.tv_rule).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "每份1元，满份开奖"));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("盼下一期");
        detail.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> find(detail, "评论 (" + (comments + 1) + ")") != null);
        idleUntil(() -> find(detail, "盼下一期") != null);

        TextView bottom = detail.findViewById(R.id.tv_bottom);
        assertEquals("前往下一期", bottom.getText().toString());
        bottom.performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OnePieceDetailActivity_ next = start(OnePieceDetailActivity_.class, detail);
        assertEquals(803, ((OnePieceDetailBean) next.getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void buyingEndsWithTheUnpaidAnswerOnThePayPage() {
        logIn("seed-token-1");
        WebContainerActivity_ pay = payPage();
        WebView web = pay.findViewById(R.id.wv_content);
        idleLonger(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:payFailed("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("4000"));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    @Config(shadows = PaidTask.class)
    public void aPaidAnswerConfirmsTheOrderAndShowsTheRecord() {
        logIn("seed-token-1");
        int left = detail("801").getLeftUnit();
        WebContainerActivity_ pay = payPage();
        try { idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null); } catch (AssertionError e) { System.out.println("DBG " + shadowOf((WebView) pay.findViewById(R.id.wv_content)).getLastLoadedUrl() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); Thread.getAllStackTraces().forEach((t, st) -> { System.out.println("DBG thread " + t); }); throw e; }
        PaySuccessfullyActivity_ success = start(PaySuccessfullyActivity_.class, pay);
        idleUntil(() -> detail("801").getLeftUnit() == left - 1);
        success.findViewById(R.id.tv_view_record).performClick();
        assertTrue(success.isFinishing());
        MyOnePieceActivity_ mine = start(MyOnePieceActivity_.class, success);
        idleUntil(() -> find(mine, "无线充电器") != null);
        row(find(mine, "无线充电器")).findViewById(R.id.ll_numbers).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1000000"));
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
        idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent track = shadowOf(mine).getNextStartedActivity();
        assertEquals(PackageImportDetailActivity_.class.getName(), track.getComponent().getClassName());
        assertEquals("SF100000000802", track.getStringExtra("expressNo"));
        row.performClick();
        idleUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals(802, ((OnePieceDetailBean) shadowOf(mine).getNextStartedActivity().getSerializableExtra("data")).getId());
    }

    /** Stands in for Alipay's answer to a paid order: 9000 and the order's out_trade_no. */
    @Implements(PayTask.class)
    public static class PaidTask {
        @Implementation
        protected void __constructor__(Activity a) {
            System.out.println("DBG ctor");
        }
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            System.out.println("DBG payV2 " + orderInfo);
            Map<String, String> answer = new HashMap<>();
            answer.put("resultStatus", "9000");
            answer.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\""
                    + orderInfo.replaceAll(".*out_trade_no=(\\w+).*", "$1") + "\"}}");
            return answer;
        }
    }

    /** From the app's start: the detail of 801, one unit bought, the pay page's pay call. */
    private WebContainerActivity_ payPage() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idleUntil(() -> find(main, "充电器") != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its own (guide)
        }
        OnePieceDetailActivity_ detail = open(OnePieceDetailActivity_.class, detail("801"));
        detail.findViewById(R.id.tv_bottom).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.tv_buy).performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WebContainerActivity_ pay = start(WebContainerActivity_.class, detail);
        String orderId = pay.getIntent().getStringExtra("url").replaceAll(".*orderId=", "");
        // the user reads the order a while before paying (Alipay refuses a call within seconds of start-up)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        CommonWebBridge bridge = (CommonWebBridge) shadowOf((WebView) pay.findViewById(R.id.wv_content)).getJavascriptInterface("Elohas");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("DBG uncaught " + e); e.printStackTrace(System.out); });
        bridge.aliPay("{\"success\":\"paid\",\"fail\":\"payFailed\",\"payData\":\"" + orderId + "\"}");
        return pay;
    }

    /** idleUntil with twice the bound: Alipay's PayTask answers after some seconds here. */
    static void idleLonger(BooleanSupplier condition) {
        try {
            idleUntil(condition);
        } catch (AssertionError slow) {
            idleUntil(condition);
        }
    }

    static OnePieceDetailBean detail(String id) {
        try {
            return APIServiceGenerator.getRetrofit().create(OnePieceService.class)
                    .getOnePieceDetail(new OnePieceDetailRequest(id)).execute().body().getData();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> type, OnePieceDetailBean data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, data == null ? intent : intent.putExtra("data", data)).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The list row (a RecyclerView child) holding this view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
