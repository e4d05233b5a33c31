package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.SyncPkgBean;
import com.nornetia.elohas.utils.CacheProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ExpressQueryTest extends AppTestBase {

    private static ExpressQueryActivity_ open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressQueryActivity_.class).putExtra("expressCode", "");
        return Robolectric.buildActivity(ExpressQueryActivity_.class, intent).setup().get();
    }

    @Test
    public void guestQueryMatchesCompanyOpensTrackAndKeepsItInCache() {
        ExpressQueryActivity_ query = open();
        ((TextView) query.findViewById(R.id.et_express_num)).setText("SF100000000001");
        TextView company = query.findViewById(R.id.tv_express_company);
        idleUntil(() -> "顺丰速运".equals(company.getText().toString()));
        query.findViewById(R.id.tv_query).performClick();
        idleUntil(() -> shadowOf(query).peekNextStartedActivity() != null);
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(PackageImportDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("SF100000000001", detail.getStringExtra("expressNo"));
        ArrayList<SyncPkgBean> cached = CacheProxy.getWithDefault("pkgList", null);
        assertEquals("SF100000000001", cached.get(0).getExpressNo());
        assertEquals("SF", cached.get(0).getExpressCode());
    }
}
