/*
 * Drives the station-search screen the way the address form opens it, and checks what it does. It
 * checks the list shown for an area, the text filter, the area spinner, the result returned when a
 * row or the manual-address link is tapped, and the toast for an area with no id. Both tests build
 * the screen with open and then poll the shown names through advanceUntil. advanceUntil moves the
 * main looper's clock on in 100 ms steps so the screen's delayed searches get to run. The first
 * test depends on its own order: the pick made in the first screen is what makes the second screen
 * open with a history list instead of hot stations.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetLevelAreaRequest;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.Estation;
import com.nornetia.elohas.entity.LevelArea;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class SearchEstationTest extends AppTestBase {

    /**
     * The areas come from the address service for city 440300. The spinner's position 1 is the
     * area whose id the picked result must carry, 440304.
     */
    @Test
    public void hotTerminalsSearchPickAndTheAreasHistory() throws IOException {
        // the areas of 深圳市 as the address form passes them, 南山区 chosen
        ArrayList<LevelArea> areas = APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getLevelArea(new GetLevelAreaRequest("", "440300")).execute().body().getData();
        // With the first area selected and no history yet, the list holds that area's hot station,
        // and the hint shows the hot-station string.
        SearchEstationActivity_ search = open(areas, areas.get(0));
        advanceUntil(() -> names(search).equals("[科技园驿站]"));
        assertEquals(search.getString(R.string.hot_etation), ((TextView) search.findViewById(R.id.tv_hint)).getText());
        TextView input = search.findViewById(R.id.et_consignee_terminal_address);
        input.setText("海岸");
        // A single idle pass would not be enough here: the search runs only after the clock moves
        // on, which advanceUntil provides.
        advanceUntil(() -> names(search).equals("[海岸城驿站]"));

        // as a touch does: Robolectric's setSelection(int) also calls the listener at once, a second area change
        ((Spinner) search.findViewById(R.id.sp_area)).setSelection(1, false);
        advanceUntil(() -> names(search).equals("[车公庙驿站]"));
        input.setText("海岸");
        // Typing the first area's query while the second area is selected must give an empty list,
        // so the search is limited to the selected area.
        advanceUntil(() -> names(search).equals("[]"));
        input.setText("车公");
        advanceUntil(() -> names(search).equals("[车公庙驿站]"));
        // The row must be laid out before it has a view holder to click, so the list is measured
        // first through AddressListTest.layout.
        AddressListTest.layout(search.findViewById(R.id.rv_estation)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("T0003", ((Estation) picked.getSerializableExtra("estation")).getTerminal_no());
        assertEquals("440304", ((LevelArea) picked.getSerializableExtra("area")).getId());
        assertTrue(picked.getBooleanExtra("hasEstation", false));

        // The station picked above now comes back as history for the second area. This makes this
        // step depend on the earlier pick.
        SearchEstationActivity_ again = open(areas, areas.get(1));
        advanceUntil(() -> names(again).equals("[车公庙驿站]"));
        assertEquals(again.getString(R.string.history_record), ((TextView) again.findViewById(R.id.tv_hint)).getText());
        again.findViewById(R.id.tv_input_address).performClick();
        // The manual-address link still finishes with RESULT_OK. The default of true in
        // getBooleanExtra means a missing extra fails the check instead of passing it.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("hasEstation", true));
    }

    @Test
    public void anAreaWithoutIdLeavesNoSpinner() {
        // An empty id with a readable name. The screen must show the toast and must not leave the
        // progress dialog showing.
        LevelArea noId = new LevelArea("", "未知", "440300", true);
        ArrayList<LevelArea> areas = new ArrayList<>();
        areas.add(noId);
        SearchEstationActivity_ search = open(areas, noId);
        advanceUntil(() -> "地区不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.progressDialog.isShowing());
    }

    /** Opens the screen as the address form does. */
    private static SearchEstationActivity_ open(ArrayList<LevelArea> areas, LevelArea selected) {
        Intent intent = SearchEstationActivity_.intent(RuntimeEnvironment.getApplication()).areas(areas)
                .selectedArea(selected).cityId("440300").estationStr("").get();
        return Robolectric.buildActivity(SearchEstationActivity_.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static String names(SearchEstationActivity_ search) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = search.findViewById(R.id.rv_estation);
        // Reads the adapter's data, not the rows, so no layout is needed. List.toString gives the
        // "[a, b]" form that the tests compare against.
        for (Estation e : ((com.chad.library.adapter.base.BaseQuickAdapter<Estation>) rv.getAdapter()).getData()) {
            names.add(e.getTerminal_name());
        }
        return names.toString();
    }

    /** Like idleUntil, but lets the clock run on too, for the screen's delayed searches. */
    private static void advanceUntil(BooleanSupplier condition) {
        // Each poll first moves the clock 100 ms and then checks, so the time passed grows with
        // every failed check.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
