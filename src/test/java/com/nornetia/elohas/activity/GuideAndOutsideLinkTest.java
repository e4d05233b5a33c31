/*
 * Checks two ways into the app that do not start from the home screen. The first is the guide
 * shown on first launch, with its next and try-now buttons. The second is a browsable link to an
 * outside site: it is resolved through the package manager to the activity that takes it, which
 * hands it on to the web container, where the page gets only the basic bridge.
 */
package com.nornetia.elohas.activity;

import static com.nornetia.elohas.activity.WebContainerTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.web.BaseWebBridge;
import com.nornetia.elohas.entity.web.CommonWebBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideAndOutsideLinkTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheGuideOnceWithNextThenTryNow() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        GuideActivity_ guide = start(GuideActivity_.class, main);
        View next = guide.findViewById(R.id.btn_next);
        View tryNow = guide.findViewById(R.id.btn_try_now);
        // The first page offers only next; try now stays hidden until the second page.
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, tryNow.getVisibility());
        next.performClick();
        // Next moves the pager to page 1 and swaps which button shows.
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.vp_guide)).getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, tryNow.getVisibility());
        tryNow.performClick();
        assertTrue(guide.isFinishing());

        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // A second launch starts no activity, so the guide appears only once.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anOutsideLinkOpensInTheBrowserWithTheReducedBridge() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://outside.test/page?a=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent resolved = new Intent(view).setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertEquals(TestActivity_.class.getName(), resolved.getComponent().getClassName());
        TestActivity_ outside = Robolectric.buildActivity(TestActivity_.class, resolved).setup().get();
        WebContainerActivity_ web = start(WebContainerActivity_.class, outside);
        WebView page = web.findViewById(R.id.wv_content);
        assertEquals("https://outside.test/page?a=1", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("_OpenElohas");
        // The outside page gets the base bridge under _OpenElohas, but neither the CommonWebBridge
        // nor the Elohas interface.
        assertTrue(bridge instanceof BaseWebBridge && !(bridge instanceof CommonWebBridge));
        assertNull(shadowOf(page).getJavascriptInterface("Elohas"));
    }
}
