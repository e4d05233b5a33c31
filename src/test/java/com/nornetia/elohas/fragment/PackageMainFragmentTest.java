/*
 * Tests the packages tab and the all-packages screen against the test server's data. openTab
 * builds the main screen, switches to the packages tab and stores the activity in the static main
 * field. started then clicks a view and reads the next intent from that activity, so openTab must
 * run first. The tests cover a logged-in tab whose links, scan result and list rows open their
 * screens, a guest sent to login, cached packages spread across the all-packages screen's four
 * status pages, and a delete after load-more that leaves one package.
 */
package com.nornetia.elohas.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.CaptureActivity;
import com.nornetia.elohas.activity.ExpressDetailActivity_;
import com.nornetia.elohas.activity.ExpressQueryActivity_;
import com.nornetia.elohas.activity.MainActivity_;
import com.nornetia.elohas.activity.MyExpressActivity_;
import com.nornetia.elohas.activity.PackageImportActivity_;
import com.nornetia.elohas.activity.PackageImportDetailActivity_;
import com.nornetia.elohas.activity.PackageMainActivity_;
import com.nornetia.elohas.activity.WXLoginActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.NewUploadPackageRequest;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.SyncPkgBean;
import com.nornetia.elohas.utils.CacheProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;

public class PackageMainFragmentTest extends AppTestBase {

    /**
     * Shared between openTab and started; each openTab call overwrites it with a new activity.
     */
    private static MainActivity_ main;

    private static PackageMainFragment_ openTab() {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.tb_pkg).performClick();
        idleUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PackageMainFragment_) {
                return (PackageMainFragment_) f;
            }
        }
        // This is reached only when the tab click did not add the packages fragment.
        throw new AssertionError("no packages tab");
    }

    private static String started(View view) {
        view.performClick();
        // Some screens start only after a load finishes, so this waits for an intent instead of
        // reading it straight after the click.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabShowsPackagesAndPickupsAndOpensItsScreens() {
        logIn("seed-token-1");
        PackageMainFragment_ tab = openTab();
        // At least two packages and one pickup are required, so that the first row of each list
        // can be clicked later.
        idleUntil(() -> tab.packageAdapter.getData().size() >= 2 && tab.estationAdapter.getData().size() >= 1);
        assertEquals(View.VISIBLE, tab.estationRecyclerView.getVisibility());
        ShadowActivity shadow = shadowOf(main);
        // Intents queued while the tab loaded are cleared, so that each started call sees only its
        // own click.
        shadow.clearNextStartedActivities();
        View v = tab.getView();
        assertEquals(PackageImportActivity_.class.getName(), started(v.findViewById(R.id.tv_import_package)));
        assertEquals(ExpressQueryActivity_.class.getName(), started(v.findViewById(R.id.ll_input)));
        assertEquals(PackageMainActivity_.class.getName(), started(v.findViewById(R.id.tv_all_pkg_more)));
        assertEquals(MyExpressActivity_.class.getName(), started(v.findViewById(R.id.tv_e_station_more)));
        v.findViewById(R.id.tv_scan).performClick();
        // Scanning uses startActivityForResult, so its intent sits on the for-result queue.
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The faked scanner result is delivered back to the activity, which then starts the
        // express query with the scanned code.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "SF100000000001"));
        Intent query = shadow.getNextStartedActivity();
        assertEquals("SF100000000001", query.getStringExtra("expressCode"));
        shadow.clearNextStartedActivities(); // the scanner's intent stays listed under the query's

        // A RecyclerView creates view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition would return null.
        tab.packageRecyclerView.measure(0, 0);
        tab.packageRecyclerView.layout(0, 0, 480, 2000);
        tab.packageRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(PackageImportDetailActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tab.estationRecyclerView.measure(0, 0);
        tab.estationRecyclerView.layout(0, 0, 480, 2000);
        tab.estationRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(ExpressDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the exact intent the row sent, so the open key shown
        // comes from that row's extras.
        ExpressDetailActivity_ key = Robolectric.buildActivity(ExpressDetailActivity_.class, detail).setup().get();
        assertEquals("638214", ((TextView) key.findViewById(R.id.tv_open_key)).getText().toString());
        assertEquals(View.VISIBLE, key.findViewById(R.id.iv_open_key).getVisibility());
    }

    @Test
    public void guestIsSentToLogin_allShowsCachedPackagesByStatus() {
        openTab();
        // The guest state comes from the missing logIn call.
        assertEquals(WXLoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ArrayList<SyncPkgBean> cached = new ArrayList<>();
        cached.add(new SyncPkgBean(2, "SF100000000001", "已到达", "顺丰速运", "SF", ""));
        // The cache is filled before the all-packages screen is built, because the screen reads it
        // while being set up.
        CacheProxy.put("pkgList", cached);
        PackageMainActivity_ all = Robolectric.buildActivity(PackageMainActivity_.class,
                PackageMainActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        idleUntil(() -> true);
        // One entry per status page, in the fragment manager's order: the single cached package
        // appears on the first and third pages.
        int[] expected = {1, 0, 1, 0};
        int i = 0;
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            PackageSubFrament sub = (PackageSubFrament) f;
            assertEquals(expected[i++], sub.adapter.getData().size());
        }
        // This confirms that the loop visited exactly four pages, since a shorter fragment list
        // would otherwise pass.
        assertEquals(4, i);
        RecyclerView list = ((PackageSubFrament) all.getSupportFragmentManager().getFragments().get(0)).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row title joins the package's company name with the 包裹 suffix.
        assertEquals("顺丰速运包裹", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void deletingAPackageAfterScrollingToTheEndReloadsTheFirstPage() throws IOException {
        logIn(server.newToken("13900110041"));
        ExpressApiService api = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);
        // The two waybills are uploaded through the API before the screen opens, so the first load
        // already returns both of them.
        api.newUploadPkg(new NewUploadPackageRequest("运单 700000000811 运单 700000000812")).execute();
        PackageMainActivity_ all = Robolectric.buildActivity(PackageMainActivity_.class,
                PackageMainActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        PackageSubFrament sub = (PackageSubFrament) all.getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> sub.adapter.getData().size() == 2);
        // Calling the load-more callback by hand puts the list past its first page before the
        // delete happens.
        sub.onLoadMoreRequested();

        Intent detail = new Intent(all, PackageImportDetailActivity_.class).putExtra("expressNo", "700000000811")
                .putExtra("data", api.trackPackage(new PackageDetailRequest("700000000811", "ZTO")).execute().body().getData());
        Robolectric.buildActivity(PackageImportDetailActivity_.class, detail).setup().get()
                .findViewById(R.id.tv_delete).performClick();
        // The list drops to one entry only if the delete reloads the first page instead of leaving
        // the loaded pages in place.
        idleUntil(() -> sub.adapter.getData().size() == 1);
    }
}
