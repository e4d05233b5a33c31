/*
 * Opens the parcels screen on a given tab and checks the unpicked list, the ad and its close
 * button. It then opens the open-key screen and checks that its scan entry starts the capture
 * activity with the `openkey` type.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyExpressTest extends AppTestBase {

    @Test
    public void myParcelsOpenOnTheGivenTabWithAds_openKeyScanBarStartsTheLockerScan() {
        // A seeded token, so the parcel lists load for a logged-in user.
        logIn("seed-token-1");
        Intent intent = MyExpressActivity_.intentBuilder(RuntimeEnvironment.getApplication()).currentItem(1).get();
        MyExpressActivity_ mine = Robolectric.buildActivity(MyExpressActivity_.class, intent).setup().get();
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.vp_express)).getCurrentItem());
        // Keeps the last fragment whose user-visible hint is set, which is the page the pager
        // shows. It stays null if none is visible.
        Fragment unpick = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            unpick = f.getUserVisibleHint() ? f : unpick;
        }
        assertEquals("unpick", unpick.getArguments().getString("type"));
        RecyclerView list = unpick.getView().findViewById(R.id.rv_list);
        // Passes once the list has rows and both the ad root and its checkbox are visible.
        idleUntil(() -> list.getAdapter().getItemCount() > 0
                && mine.findViewById(R.id.ll_ad_root).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.cb_ads).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.iv_ad).performClick();
        // The ad's link reaches the started activity as its `url` extra.
        assertEquals("http://www.example/html/a4.html", shadowOf(mine).getNextStartedActivity().getStringExtra("url"));
        mine.findViewById(R.id.iv_ad_close).performClick();
        assertEquals(View.GONE, mine.findViewById(R.id.ll_ad_root).getVisibility());

        OpenKeyActivity_ open = Robolectric.buildActivity(OpenKeyActivity_.class,
                OpenKeyActivity_.getIntentBuilder(RuntimeEnvironment.getApplication()).get()).setup().get();
        // The open-key screen's pager holds three pages.
        assertEquals(3, ((ViewPager) open.findViewById(R.id.vp_express)).getAdapter().getCount());
        open.findViewById(R.id.ll_scan_code).performClick();
        Intent scan = shadowOf(open).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture activity is told which flow started it through its `type` extra.
        assertEquals("openkey", scan.getStringExtra("type"));
    }
}
