/*
 * Checks the tracked-package detail for a guest and for a logged-in owner. A guest can copy the
 * waybill number to the clipboard and share through WeChat but sees no delete button. After
 * logging in and uploading a package, the owner deletes it, the screen closes, and the server no
 * longer tracks it.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.NewUploadPackageRequest;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.PackageDetailBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class PackageImportDetailTest extends AppTestBase {

    /**
     * The title and the company both come from the package's express name. The number is passed
     * separately as `expressNo`.
     */
    private static PackageImportDetailActivity_ open(PackageDetailBean data, String no) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageImportDetailActivity_.class)
                .putExtra("data", data).putExtra("title", data.getExpressName()).putExtra("expressNo", no)
                .putExtra("expressCompany", data.getExpressName()).putExtra("imgUrl", data.getExpressPic());
        return Robolectric.buildActivity(PackageImportDetailActivity_.class, intent).setup().get();
    }

    @Test
    public void copySharePickupCodeAndDelete() throws Exception {
        ExpressApiService api = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);
        // The package is tracked before any login, so the first screen is a guest's.
        PackageDetailBean seeded = api.trackPackage(new PackageDetailRequest("SF100000000001", "SF")).execute().body().getData();
        PackageImportDetailActivity_ guest = open(seeded, "SF100000000001");
        assertEquals(View.GONE, guest.findViewById(R.id.tv_delete).getVisibility());
        guest.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) guest.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF100000000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        boolean[] shared = {false};
        // The listener is set before the share click, so the completed callback can set the flag.
        ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                shared[0] = true;
            }

            public void onError(Platform p, int action, Throwable t) {
            }

            public void onCancel(Platform p, int action) {
            }
        });
        guest.findViewById(R.id.tv_share).performClick();
        idleUntil(() -> shared[0]);

        logIn("seed-token-2");
        // Uploading text that holds a waybill number adds the package to this user's list. It is
        // then tracked under `ZTO`.
        api.newUploadPkg(new NewUploadPackageRequest("运单 700000000801")).execute();
        PackageDetailRequest track = new PackageDetailRequest("700000000801", "ZTO");
        PackageImportDetailActivity_ detail = open(api.trackPackage(track).execute().body().getData(), "700000000801");
        detail.findViewById(R.id.tv_delete).performClick();
        idleUntil(detail::isFinishing);
        // After the delete, tracking the same package gives a non-zero code.
        assertNotEquals(0, api.trackPackage(track).execute().body().getCode());
    }
}
