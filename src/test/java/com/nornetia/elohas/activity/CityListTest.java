/*
 * Follows the city picker reached from the locate screen. The full list and the hot cities load,
 * and the list's last-modified stamp is cached. The side bar jumps to a letter, relocation uses
 * coordinates the test writes into `CacheProxy`, and the search box filters by pinyin or by
 * characters. Picking a city returns its name as an OK result.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CityWithPinyin;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.view.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class CityListTest extends AppTestBase {

    @Test
    public void citiesHotCitiesIndexFilterRelocateAndPick() {
        logIn("seed-token-2");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        LocateCityActivity_ locate = LocateCityTest.openFromHome(main);
        locate.findViewById(R.id.tv_selected_city).performClick();
        // The locate screen opens the list for a result, so its intent is taken from
        // `getNextStartedActivityForResult`.
        CityListActivity_ cities = Robolectric.buildActivity(CityListActivity_.class,
                shadowOf(locate).getNextStartedActivityForResult().intent).setup().get();
        ListView list = cities.findViewById(R.id.lv_company_list);
        // `names` reads the adapter wrapped under the header, so the header row is never counted
        // among the three cities.
        idleUntil(() -> names(list.getAdapter()).equals("[北京, 广州, 深圳]"));
        RecyclerView hot = cities.findViewById(R.id.rv_container);
        assertEquals(2, ((BaseQuickAdapter<?>) hot.getAdapter()).getData().size());
        assertEquals("20261201", CacheProxy.get("all_city_last_modify"));
        assertEquals("当前：深圳市", LocateCityTest.text(cities, R.id.tv_current_city));

        // "S" on the side bar selects 深圳, the list's row 3 after its header
        SideBar bar = cities.findViewById(R.id.index_sidebar);
        // The bar's height is split into 28 equal slots with one slot ahead of 'A'. 'S' - 'A' is
        // 18, plus 1 gives 19, and plus 0.5 aims at the slot's middle: y = 19.5 / 28 of the
        // height.
        float s = (1 + 'S' - 'A' + 0.5f) / 28 * bar.getHeight();
        // The arguments are downTime, eventTime, action, x, y and metaState; only the y coordinate
        // chooses the letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, s, 0));
        // The position counts the header as 0, so the third city sits at 3.
        assertEquals(3, list.getSelectedItemPosition());
        // a tap on the header outside a hot city picks nothing
        shadowOf(list).performItemClick(0);
        assertFalse(cities.isFinishing());

        // nothing is found near an unknown position: the loading goes away
        CacheProxy.put("latitude", "0.0");
        CacheProxy.put("longitude", "0.0");
        cities.findViewById(R.id.tv_tolocate).performClick();
        idleUntil(() -> !cities.progressDialog.isShowing());

        // the phone has moved: relocating names its city
        CacheProxy.put("latitude", "23.148125");
        CacheProxy.put("longitude", "113.332980");
        cities.findViewById(R.id.tv_tolocate).performClick();
        idleUntil(() -> LocateCityTest.text(cities, R.id.tv_current_city).equals("当前：广州市"));
        cities.findViewById(R.id.tv_current_city).performClick();
        // Tapping the current city already sets a result here; the pick at the end replaces it.
        assertEquals("广州市", shadowOf(cities).getResultIntent().getStringExtra("cityName"));

        TextView search = cities.findViewById(R.id.search_view);
        // Only one city's pinyin contains "guang".
        search.setText("guang");
        assertEquals("[广州]", names(list.getAdapter()));
        search.setText("京");
        assertEquals("[北京]", names(list.getAdapter()));
        // After filtering by characters, position 0 is the one city left, and the result intent
        // now carries it instead of the earlier relocated city.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("北京", shadowOf(cities).getResultIntent().getStringExtra("cityName"));
    }

    /**
     * Unwraps the `HeaderViewListAdapter` and returns the city names as the list's `toString`, for
     * example "[北京, 广州, 深圳]", so the assertions compare plain strings.
     */
    private static String names(ListAdapter adapter) {
        // The cast requires the list to have a header or footer, which is what makes the adapter a
        // `HeaderViewListAdapter`.
        ListAdapter cities = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getCount(); i++) {
            names.add(((CityWithPinyin) cities.getItem(i)).getName());
        }
        return names.toString();
    }
}
