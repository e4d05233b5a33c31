/*
 * Seeds a forced update and launches the main screen. The update dialog must appear with no cancel
 * button and stay through back. Its download must start an install view intent for the fetched
 * package. The app config, with its luck-bag ad, must arrive as well. The finally block seeds "no
 * new version" so later tests on the same server get no dialog.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.view.VersionUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class VersionCheckTest extends AppTestBase {

    @Test
    public void forcedUpdateStaysAndDownloadsThePackageToInstallAndTheAppConfigArrives() throws Exception {
        server.seed("{\"version\":{\"newVer\":true,\"forceUpdate\":true,\"detail\":\"2.0 上线\"}}");
        // Clearing the ad first means that waiting for it proves this launch fetched it.
        WebConfig.setLuckBagAd(null);
        try {
            MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
            shadowOf(main).getNextStartedActivity(); // the first-launch guide
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog && WebConfig.getLuckBagAd() != null);
            assertEquals("福袋", WebConfig.getLuckBagAd().getTitle());
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            // Back must not close a forced update.
            update.onBackPressed();
            assertTrue(update.isShowing());

            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent's data is a local file holding exactly the bytes the server
            // served.
            assertEquals("stand-in update package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
            // After the download the message reads 100% and the dialog stays up.
            assertEquals("正在下载 100%", shadowOf(update).getMessage().toString());
            assertTrue(update.isShowing());
        } finally {
            server.seed("{\"version\":{\"newVer\":false,\"forceUpdate\":false}}");
        }
    }
}
