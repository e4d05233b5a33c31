/*
 * Drives the app from a launcher intent through the splash screen into the main activity, then
 * taps each bottom tab and waits until the content container shows the expected fragment with a
 * seeded string somewhere in its views. A second test presses back on the splash, tears it down,
 * and checks that no activity was started afterwards. The `visible` helper finds the fragment in
 * the container that is not hidden, which is how a tab switch is detected.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.fragment.DynamicMainPageFragment_;
import com.nornetia.elohas.fragment.MessageFragment_;
import com.nornetia.elohas.fragment.PackageMainFragment_;
import com.nornetia.elohas.fragment.UserCenterFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherSplashJumpsToMainWhoseFourTabsShowTheServersData() {
        logIn("seed-token-1");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();
        // The splash starts the next activity and finishes itself, so waiting for `isFinishing`
        // keeps `getNextStartedActivity` from being read before any intent has been recorded.
        idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

        // Built from the very intent the splash started, so whatever extras the splash put on it
        // reach the main activity.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // The three arrays are parallel: index i pairs a tab button, the fragment class that tab
        // must show, and a string taken from the seeded data.
        int[] tabs = {R.id.tb_main, R.id.tb_pkg, R.id.tb_msg, R.id.tb_user_info};
        Class<?>[] shown = {DynamicMainPageFragment_.class, PackageMainFragment_.class, MessageFragment_.class,
                UserCenterFragment_.class};
        // a quick entry of the home config, a package, a courier's notice, the user's nickname
        String[] data = {"查快递", "蓝牙耳机", "张师傅", "小明"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Copied into locals because the lambda below cannot capture the changing loop
            // variable `i`.
            Class<?> tab = shown[i];
            String text = data[i];
            // Until the switch happens `visible` may return null; `isInstance(null)` is false and
            // `&&` short-circuits, so the condition keeps waiting instead of calling `getView()`
            // on null.
            idleUntil(() -> tab.isInstance(visible(main)) && find(visible(main).getView(), text) != null);
        }
    }

    @Test
    public void backOnTheSplashLeavesTheApp() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Real time passes and then the main looper runs what is queued, so anything posted by the
        // torn-down splash has run before the assertion.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Returns the first fragment attached to `fl_content` that is not hidden, or null when there
     * is none.
     */
    private static Fragment visible(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
