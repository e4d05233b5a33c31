/*
 * Checks the package-import screen, where each platform cell opens a login web page that runs that
 * platform's crawl script. A script handler on the page uploads the waybill numbers found in the
 * HTML and closes the page. A second test empties the server's scripts to check that the loading
 * dialog ends, and restores them afterward.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.view.web.MagicWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PackageImportTest extends AppTestBase {

    private static Intent tap(PackageImportActivity_ imp, int position) {
        RecyclerView grid = imp.findViewById(R.id.rv_content);
        // Measuring and laying out the grid makes it bind its rows. Without this,
        // `findViewHolderForAdapterPosition` finds no holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The cell starts its page asynchronously, so this waits with `peek` before taking the
        // intent.
        idleUntil(() -> shadowOf(imp).peekNextStartedActivity() != null);
        return shadowOf(imp).getNextStartedActivity();
    }

    @Test
    public void platformOpensItsLoginPageWithItsScriptAndThePageUploadsItsPackages() {
        // A fresh phone number gives a user with no earlier packages.
        logIn(server.newToken("13900008802"));
        PackageImportActivity_ imp = Robolectric.buildActivity(PackageImportActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PackageImportActivity_.class)).setup().get();
        // Three platform cells, and the scripts loaded from the server.
        idleUntil(() -> imp.adapter.getData().size() == 3 && imp.platformJsBeans != null);
        Intent web = tap(imp, 0);
        assertEquals("taobao", web.getStringExtra("sourceType"));
        assertTrue(web.getStringExtra("js").contains("'taobao'"));

        imp.platformJsBeans = null; // as before the scripts arrive
        Intent jd = tap(imp, 1);
        // Without loaded scripts, the JD cell still opens its login url with a script that names
        // `jd`.
        assertEquals("https://passport.jd.example/", jd.getStringExtra("url"));
        assertTrue(jd.getStringExtra("js").contains("'jd'"));

        ((RecyclerView) imp.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The third cell shows the please-wait toast instead of opening a page.
        assertEquals(imp.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());

        WebContainerActivity_ page = Robolectric.buildActivity(WebContainerActivity_.class, web).setup().get();
        MagicWebView webView = page.findViewById(R.id.wv_content);
        ((MagicWebView.Bridge) shadowOf(webView).getJavascriptInterface(MagicWebView.BRIDGE_NAME))
                .callHandler("crawlpackage", "<html><td>运单号 700000000802</td></html>");
        idleUntil(page::isFinishing);
        assertTrue(server.json("packages").contains("700000000802"));
    }

    @Test
    public void noScriptsAnywhereEndsTheLoadingAfterOneRetry() {
        // The current scripts are saved first. The `finally` block puts them back, so later tests
        // on this server still get scripts.
        String scripts = server.json("crawlScript");
        server.seed("{\"crawlScript\":{\"platformJs\":[]}}");
        try {
            logIn(server.newToken("13900008803"));
            PackageImportActivity_ imp = Robolectric.buildActivity(PackageImportActivity_.class,
                    new Intent(RuntimeEnvironment.getApplication(), PackageImportActivity_.class)).setup().get();
            idleUntil(() -> !imp.progressDialog.isShowing());
            // One more second of the main looper after the dialog hides checks that a delayed
            // retry does not show it again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(imp.progressDialog.isShowing());
        } finally {
            server.seed("{\"crawlScript\":" + scripts + "}");
        }
    }
}
