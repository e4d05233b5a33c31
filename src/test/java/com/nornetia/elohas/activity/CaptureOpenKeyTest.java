/*
 * Exercises the scanner activity by feeding decoded QR results straight into its result handler,
 * so no camera is needed. With a seeded parcel at a terminal, an "openkey" scan of a link carrying
 * a Base64 payload answers with a dialog and changes the parcel's status on the server from 0 to
 * 1. A later scan of the same link in "all" mode then reports nothing pending. The second test
 * covers a payload outside the link form, a plain waybill number in "all" mode, and the top bar's
 * back control.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CaptureOpenKeyTest extends AppTestBase {

    /**
     * Each call builds a new activity; the "type" extra picks its mode, so the first test scans
     * with two separate instances.
     */
    private static CaptureActivity scanner(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    /** What the camera's decoder hands on for a frame holding this text. */
    private static void scan(CaptureActivity capture, String text) {
        // The raw bytes and result points are null; only the text and the QR format are set.
        capture.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    private static String dialogAfterScan(CaptureActivity capture, String text) {
        // Captured before the scan so the wait can tell a new dialog from one that was already the
        // latest.
        Dialog before = ShadowDialog.getLatestDialog();
        scan(capture, text);
        // the loading dialog shows first: wait for the answer's dialog
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        // By now the latest dialog has `tv_message`, so this cast and read do not meet a null
        // view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void scanningALockerCodeOpensItThenFindsNoParcel() {
        String token = server.newToken("13900008801");
        logIn(token);
        // The tokens table maps each token to its uid as a string; it is spliced unquoted into the
        // seed below, so it becomes a JSON number.
        String uid = new JsonParser().parse(server.json("tokens")).getAsJsonObject().get(token).getAsString();
        server.seed("{\"express\":[{\"id\":\"3801\",\"uid\":" + uid + ",\"terminalNo\":\"T0004\",\"status\":0}]}");
        // `NO_WRAP` keeps the encoded payload on one line, with no newline inside the query
        // parameter.
        String link = "http://www.example/pkg?code=" + Base64.encodeToString("8801|638214|T0004".getBytes(), Base64.NO_WRAP);

        CaptureActivity capture = scanner("openkey");
        assertEquals("开箱成功，请取走您的包裹", dialogAfterScan(capture, link));
        // This is a plain substring test on the server's JSON text, so it relies on these fields
        // being written in this order with no spaces.
        assertTrue(server.json("express").contains("\"id\":\"3801\",\"uid\":" + uid + ",\"terminalNo\":\"T0004\",\"status\":1"));
        assertEquals("没有待取的包裹", dialogAfterScan(scanner("all"), link));
    }

    @Test
    public void openKeyModeWantsACodeLink_allModeOffersTheQuery_backCloses() {
        CaptureActivity capture = scanner("openkey");
        // The same payload behind a "key:" prefix instead of a link's code parameter is refused
        // with a toast, not a dialog.
        scan(capture, "key:" + Base64.encodeToString("8801|638214|T0004".getBytes(), Base64.NO_WRAP));
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());

        CaptureActivity all = scanner("all");
        String text = dialogAfterScan(all, "SF100000000001");
        assertEquals("是否查询快递单号：SF100000000001", text);

        ((ViewGroup) capture.findViewById(R.id.rl_top_bar)).getChildAt(0).performClick();
        // The first child of the top bar acts as back and finishes the scanner.
        assertTrue(capture.isFinishing());
    }
}
