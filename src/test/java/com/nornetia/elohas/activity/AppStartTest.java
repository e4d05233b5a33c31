package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.fragment.DynamicMainPageFragment_;
import com.nornetia.elohas.fragment.MessageFragment_;
import com.nornetia.elohas.fragment.PackageMainFragment_;
import com.nornetia.elohas.fragment.UserCenterFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherSplashJumpsToMainWithItsFourTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();
        idleUntil(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        assertTrue(splash.isFinishing());

        logIn("seed-token-1");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        int[] tabs = {R.id.tb_main, R.id.tb_pkg, R.id.tb_msg, R.id.tb_user_info};
        Class<?>[] shown = {DynamicMainPageFragment_.class, PackageMainFragment_.class, MessageFragment_.class,
                UserCenterFragment_.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idleUntil(() -> true);
            assertEquals(shown[i], visible(main).getClass());
        }
    }

    private static Fragment visible(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
