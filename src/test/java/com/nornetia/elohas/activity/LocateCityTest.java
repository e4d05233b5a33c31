/*
 * Tests choosing the user's community on the locate screen. The screen starts from the place found
 * when the app starts, and lists communities near it or in a city picked from the city list. A
 * pick from the search screen or from the list stores a province@city@district@community string as
 * markloc, both in the cache and on the server, and updates the home tab's city label. A user with
 * no place found gets a request error when confirming, and nothing is saved.
 */
package com.nornetia.elohas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetUserInfoRequest;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.utils.CacheProxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocateCityTest extends AppTestBase {

    @Test
    public void homeCityLabelSetsMyCommunityFromSearchAndFromTheList() throws IOException {
        logIn("seed-token-2");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        LocateCityActivity_ locate = openFromHome(main);
        // the place that the location and the GeoCoder stand-ins give: its city and street
        assertEquals("深圳市", text(locate, R.id.tv_selected_city));
        assertEquals("科苑路15号", text(locate, R.id.tv_current_location));
        // The locate button searches near the current place; names() turns the adapter's data into
        // a list string in order.
        locate.findViewById(R.id.tv_tolocate).performClick();
        idleUntil(() -> names(locate).equals("[科技园小区, 科苑小区, 高新南小区]"));

        locate.findViewById(R.id.tv_selected_city).performClick();
        Intent cityList = shadowOf(locate).getNextStartedActivityForResult().intent;
        // The city list answers with a bare city name in "cityName", and the list then reloads
        // with that city's communities.
        shadowOf(locate).receiveResult(cityList, Activity.RESULT_OK, new Intent().putExtra("cityName", "广州"));
        idleUntil(() -> names(locate).equals("[天河北小区, 珠江新城小区, 越秀公园小区]"));

        locate.findViewById(R.id.search_view).performClick();
        ShadowActivity.IntentForResult search = shadowOf(locate).getNextStartedActivityForResult();
        SearchCommunityActivity_ communities = Robolectric.buildActivity(SearchCommunityActivity_.class, search.intent).setup().get();
        idleUntil(() -> names(communities).equals("[天河北小区, 珠江新城小区, 越秀公园小区]"));
        // Picking the second search result saves it and finishes the search screen.
        row(communities, 1).performClick();
        idleUntil(communities::isFinishing);
        // markloc joins province, city, district and community with @, and the same string comes
        // back in the server's user info.
        assertEquals("广东省@广州市@天河区@珠江新城小区", CacheProxy.get("markloc"));
        assertEquals("广东省@广州市@天河区@珠江新城小区", APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getUserInfo(new GetUserInfoRequest("seed-token-2")).execute().body().getData().getUinfo().getMarkloc());
        // The home label shows the city part of the new markloc.
        assertEquals("广州市", text(main, R.id.tv_city));
        shadowOf(locate).receiveResult(search.intent, shadowOf(communities).getResultCode(), shadowOf(communities).getResultIntent());
        // Once handed back by hand, the search result sets the current-location label to the
        // community name.
        assertEquals("珠江新城小区", text(locate, R.id.tv_current_location));

        // a community of the list
        idleUntil(() -> names(locate).startsWith("[天河北小区"));
        // Picking a row of the locate list also finishes the screen and replaces markloc.
        row(locate, 2).performClick();
        idleUntil(locate::isFinishing);
        assertEquals("广东省@广州市@越秀区@越秀公园小区", CacheProxy.get("markloc"));
    }

    @Test
    public void withNoPlaceFoundTheLoadingGoesAndConfirmingAsksAgain() {
        logIn(server.newToken("13900110031"));
        LocateCityActivity_ locate = Robolectric.buildActivity(LocateCityActivity_.class).setup().get();
        // A new user's lookup finds nothing; the test waits for the progress dialog to close
        // before confirming.
        idleUntil(() -> !locate.progressDialog.isShowing());
        locate.findViewById(R.id.rl_community).performClick();
        assertEquals(locate.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
        // Nothing is stored under KSELECTEDCOMMUNITY when confirming fails.
        assertNull(CacheProxy.get("KSELECTEDCOMMUNITY"));
    }

    /** The app's start (which locates the phone), then the home tab's city label. */
    static LocateCityActivity_ openFromHome(MainActivity_ main) {
        // An empty markloc means locating has not finished, so the label is clicked only once it
        // has a value.
        idleUntil(() -> !TextUtils.isEmpty(CacheProxy.getWithDefault("markloc", "")));
        main.findViewById(R.id.tv_city).performClick();
        return Robolectric.buildActivity(LocateCityActivity_.class,
                AddressListTest.started(main, LocateCityActivity_.class)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static String names(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = activity.findViewById(R.id.lv_city_list);
        // The adapter holds PoiInfo items; only their names are compared.
        for (PoiInfo poi : ((BaseQuickAdapter<PoiInfo>) rv.getAdapter()).getData()) {
            names.add(poi.name);
        }
        return names.toString();
    }

    private static android.view.View row(Activity activity, int position) {
        RecyclerView rv = AddressListTest.layout(activity.findViewById(R.id.lv_city_list));
        // The row must exist in the adapter before its view holder is read; otherwise the lookup
        // would give null.
        assertTrue(rv.getAdapter().getItemCount() > position);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
