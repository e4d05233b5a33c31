/*
 * Checks the express query screen as a guest sees it, and the later upload of what the guest
 * queried. Each test drives real views through Robolectric and waits on answers that arrive later
 * with idleUntil. The first test shows that a query is kept under "pkgList" in the cache. The
 * third test starts from such a cache, logs in and posts a SyncEvent, so the cached list reaches
 * the server's packages and then leaves the cache.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.SyncPkgBean;
import com.nornetia.elohas.utils.CacheProxy;

import com.nornetia.elohas.entity.events.SyncEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ExpressQueryTest extends AppTestBase {

    /**
     * Builds the query screen with an empty expressCode extra and runs it through setup, so its
     * views can be found and clicked.
     */
    private static ExpressQueryActivity_ open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressQueryActivity_.class).putExtra("expressCode", "");
        return Robolectric.buildActivity(ExpressQueryActivity_.class, intent).setup().get();
    }

    @Test
    public void guestQueryMatchesCompanyOpensTrackAndKeepsItInCache() {
        ExpressQueryActivity_ query = open();
        ((TextView) query.findViewById(R.id.et_express_num)).setText("SF100000000001");
        TextView company = query.findViewById(R.id.tv_express_company);
        // The company label fills in only after the typed number is matched, so the test waits for
        // it; clicking query earlier would only give the prompt toast checked in the next test.
        idleUntil(() -> "顺丰速运".equals(company.getText().toString()));
        query.findViewById(R.id.tv_query).performClick();
        idleUntil(() -> shadowOf(query).peekNextStartedActivity() != null);
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(PackageImportDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("SF100000000001", detail.getStringExtra("expressNo"));
        // The query leaves a one-entry list in the cache that holds both the number and the
        // company code; this is what the login sync later uploads.
        ArrayList<SyncPkgBean> cached = CacheProxy.getWithDefault("pkgList", null);
        assertEquals("SF100000000001", cached.get(0).getExpressNo());
        assertEquals("SF", cached.get(0).getExpressCode());
    }

    @Test
    public void queryWantsNumberAndCompany_companyChosenFromListOrScannedNumberMatched() {
        ExpressQueryActivity_ query = open();
        String prompt = query.getString(R.string.please_input_express_code_and_express_company);
        query.findViewById(R.id.tv_query).performClick();
        // With neither a number nor a company, query only toasts the prompt.
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());

        query.findViewById(R.id.ll_express_company).performClick();
        Intent pick = shadowOf(query).getNextStartedActivity();
        CompanyListActivity_ list = Robolectric.buildActivity(CompanyListActivity_.class, pick).setup().get();
        ListView companies = list.findViewById(R.id.lv_company_list);
        // Waiting first for more than one company means the later count of one proves that the
        // search text narrowed the list.
        idleUntil(() -> companies.getAdapter().getCount() > 1);
        ((TextView) list.findViewById(R.id.search_view)).setText("中通");
        idleUntil(() -> companies.getAdapter().getCount() == 1);
        companies.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // The two screens are built apart, so the list screen's result is handed to the query
        // screen by hand.
        shadowOf(query).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        TextView company = query.findViewById(R.id.tv_express_company);
        assertEquals("中通快递", company.getText().toString());
        // Cleared so that the next assertion sees a new toast, not the one left by the first
        // click.
        ShadowToast.reset();
        query.findViewById(R.id.tv_query).performClick();
        // A company alone, with no number, still gets the prompt.
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());

        query.findViewById(R.id.tv_scan).performClick();
        Intent scan = shadowOf(query).getNextStartedActivity();
        assertEquals("package", scan.getStringExtra("type"));
        // The scanner's answer comes in the "result" extra, and the company is then matched from
        // that number.
        shadowOf(query).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "YT1234567890123"));
        idleUntil(() -> "圆通速递".equals(company.getText().toString()));
    }

    @Test
    public void afterLoginTheGuestQueriesAreSyncedAndTheCacheCleared() {
        ArrayList<SyncPkgBean> cached = new ArrayList<>();
        cached.add(new SyncPkgBean(2, "YT7000000008803", "运输中", "圆通速递", "YTO", ""));
        // A package queried as a guest, waiting in the cache before login.
        CacheProxy.put("pkgList", cached);
        Robolectric.buildActivity(MainActivity_.class).setup().get();
        logIn(server.newToken("13900008803"));
        EventBus.getDefault().post(new SyncEvent("cachePkg"));
        // Hawk is read directly: once the upload is done the entry is gone, not just empty.
        idleUntil(() -> Hawk.get("pkgList") == null);
        assertTrue(server.json("packages").contains("YT7000000008803"));
    }
}
