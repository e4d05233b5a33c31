/*
 * Checks the in-app browser opened from the home banner ad: its title, the progress bar, back
 * going through page history, and close. It also checks the "Elohas" and "MagicBridge" script
 * interfaces, which answer a call by loading a javascript: URL named by the call's success key.
 * Bridge calls run on threads of their own through fromPage and fromPageSync, as a page's script
 * would call them, while idleUntil runs the main looper so the answers arrive. Other tests use
 * openPageAd and start to reach a started screen.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.ShareInfo;
import com.nornetia.elohas.entity.web.CommonWebBridge;
import com.nornetia.elohas.view.ShareDialog;
import com.nornetia.elohas.view.bottominDialog.RatingDialog;
import com.nornetia.elohas.view.web.MagicWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebContainerTest extends AppTestBase {

    /**
     * The page the banner at position 1 opens. Token calls answer only while the view is on it.
     */
    private static final String AD_PAGE = "http://www.example/html/ad1.html";

    /** The home tab's page ad opens the in-app browser, as NetUtils opens it. */
    static WebContainerActivity_ openPageAd() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(main).getNextStartedActivity(); // the first-launch guide
        ViewPager ads = main.findViewById(R.id.vp_banner_content);
        // Waits until the banner has all five pages. instantiateItem then builds the page at
        // position 1 so it can be clicked.
        idleUntil(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 5);
        ((View) ads.getAdapter().instantiateItem(ads, 1)).performClick();
        return start(WebContainerActivity_.class, main);
    }

    @Test
    public void browserShowsTitleAndProgressGoesBackThroughHistoryAndCloses() {
        WebContainerActivity_ web = openPageAd();
        WebView page = web.findViewById(R.id.wv_content);
        assertEquals("新人礼", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(AD_PAGE, shadowOf(page).getLastLoadedUrl());
        // Progress 100 hides the bar.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, web.findViewById(R.id.pb_web).getVisibility());

        // With history present, back goes back in the page instead of finishing the screen.
        shadowOf(page).setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.tv_close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void internalPageBridgeGivesTokenLoginLocationAndScanBackToThePage() throws Exception {
        logIn("seed-token-1");
        WebContainerActivity_ web = openPageAd();
        WebView page = web.findViewById(R.id.wv_content);
        CommonWebBridge bridge = (CommonWebBridge) shadowOf(page).getJavascriptInterface("Elohas");
        // the sync calls give the token to the app's page, and nothing once the view has gone to another site
        assertEquals("seed-token-1", fromPageSync(() -> bridge.doSync("{}")));
        page.loadUrl("http://other.test/page.html");
        assertEquals("", fromPageSync(() -> bridge.doSync("{}")));
        assertEquals("", fromPageSync(() -> bridge.getCommonParamWithKey()));
        // Reloads the ad page so later calls come from the app's page again.
        page.loadUrl(AD_PAGE);

        ((MagicWebView.Bridge) shadowOf(page).getJavascriptInterface("MagicBridge")).callHandler("getToken", "");
        idleUntil(() -> "javascript:finishGetToken('seed-token-1')".equals(shadowOf(page).getLastLoadedUrl()));

        // a call without its JSON still opens the login
        fromPage(() -> bridge.login(""));
        assertEquals(WXLoginActivity_.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // With a success key, the login is asked for a token. A RESULT_OK carrying one then calls
        // that success function with an empty object.
        fromPage(() -> bridge.login("{\"success\":\"loggedIn\"}"));
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(WXLoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("needToken", false));
        shadowOf(web).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("token", "seed-token-1"));
        idleUntil(() -> "javascript:loggedIn({})".equals(shadowOf(page).getLastLoadedUrl()));

        // The location call answers its success function with an object, whose contents are not
        // checked here.
        fromPage(() -> bridge.getLocation("{\"type\":\"bd09ll\",\"success\":\"located\"}"));
        idleUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:located({"));

        fromPage(() -> bridge.scanQRCode("{\"success\":\"scanned\"}"));
        Intent scan = shadowOf(web).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("web", scan.getStringExtra("type"));
        // The scanned code comes back wrapped as the data field.
        shadowOf(web).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "SF100000000001"));
        idleUntil(() -> "javascript:scanned({\"data\":\"SF100000000001\"})".equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void internalPageBridgeNavigatesSharesRatesAndFillsAnAddress() throws Exception {
        // a user of this test's own, with a parcel of courier 501 to rate and a default address
        server.seed("{\"tokens\":{\"web-token-91201\":\"91201\"},\"users\":[{\"uid\":91201,\"nickname\":\"网页用户\",\"phone\":\"13900091201\"}],"
                + "\"express\":[{\"id\":\"91201\",\"uid\":91201,\"postmanId\":\"501\",\"packageId\":\"SF9120100001\"}],"
                + "\"addresses\":[{\"uid\":91201,\"addressid\":91202,\"nickname\":\"小网\",\"phone\":\"13900091201\",\"address\":\"科技园\",\"isDef\":\"1\"}]}");
        // The seed maps this token to uid 91201.
        logIn("web-token-91201");
        WebContainerActivity_ web = openPageAd();
        WebView page = web.findViewById(R.id.wv_content);
        CommonWebBridge bridge = (CommonWebBridge) shadowOf(page).getJavascriptInterface("Elohas");

        // A navigate call with both coordinate sets opens a dialog. Only that it is showing is
        // checked.
        fromPage(() -> bridge.navigate("{\"target_name\":\"科技园驿站\",\"bd_loc\":{\"longitude\":113.95,\"latitude\":22.54},"
                + "\"gcj_loc\":{\"longitude\":113.94,\"latitude\":22.53}}"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        fromPage(() -> bridge.shareWx("{\"title\":\"好物\",\"content\":\"快来\",\"link\":\"http://www.example/s.html\","
                + "\"imgUrl\":\"http://img.example/s.png\",\"success\":\"shared\"}"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        // shareInfo is private, so it is read by reflection to check the link and the image passed
        // in.
        Field info = ShareDialog.class.getDeclaredField("shareInfo");
        info.setAccessible(true);
        assertEquals("http://www.example/s.html", ((ShareInfo) info.get(share)).getUrl());
        assertEquals("http://img.example/s.png", ((ShareInfo) info.get(share)).getImgUrl());
        share.findViewById(R.id.ll_weixin).performClick();
        idleUntil(() -> "javascript:shared({})".equals(shadowOf(page).getLastLoadedUrl()));

        fromPage(() -> bridge.showPostmanRateDialog("{\"postmanUid\":\"501\",\"expressId\":\"91201\",\"success\":\"rated\",\"fail\":\"notRated\"}"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        Dialog rating = ShadowDialog.getLatestDialog();
        // Lets the dialog's delayed work run for a second before the first grid item is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) rating.findViewById(R.id.sgv_list)).getChildAt(0).performClick();
        rating.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "javascript:rated({})".equals(shadowOf(page).getLastLoadedUrl()));

        fromPage(() -> bridge.getAddress("{\"success\":\"addressed\",\"fail\":\"noAddress\"}"));
        idleUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        // getAddress opens the address confirm screen. Its addressId result is passed to the
        // success function.
        Intent confirm = shadowOf(web).getNextStartedActivity();
        assertEquals(ConfirmGoodActivity_.class.getName(), confirm.getComponent().getClassName());
        shadowOf(web).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("addressId", 91202));
        idleUntil(() -> "javascript:addressed({\"addressId\":91202})".equals(shadowOf(page).getLastLoadedUrl()));
    }

    /** Runs a bridge call on a thread of its own, as a page's script calls it. */
    /** A page's sync call, made on the bridge's thread while the main thread runs. */
    static String fromPageSync(Callable<String> sync) throws Exception {
        // The call runs on its own thread while idleUntil runs the main looper, so a call that
        // waits on the main thread can finish. get rethrows the call's failure wrapped in an
        // ExecutionException.
        FutureTask<String> call = new FutureTask<>(sync);
        new Thread(call).start();
        idleUntil(call::isDone);
        return call.get();
    }

    /**
     * Joins without idling the looper, so calls made this way must only post work and not wait on
     * the main thread.
     */
    static void fromPage(Runnable call) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread page = new Thread(call);
        // The handler runs on the page thread before it ends, so after join the test thread sees
        // what it stored.
        page.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        page.start();
        page.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call failed off the main thread", thrown[0]);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

}
