/*
 * Drives the main screen's home tab under Robolectric and checks what it shows and where its
 * controls lead. Each test builds MainActivity_, drops the intent queued at launch, and then waits
 * for the text the home answers bring. The first test checks the banner's five pages, its page
 * height and the urls copied into WebConfig, then clicks three ads and checks the screen each
 * opens. The second test clicks icon-grid cells and the city label, changes the city by cache and
 * event, and pulls to refresh. It then checks that the sections are rebuilt once and that the
 * package icon switches tabs.
 */
package com.nornetia.elohas.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nornetia.elohas.AppTestBase;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.CaptureActivity;
import com.nornetia.elohas.activity.ExpressQueryActivity_;
import com.nornetia.elohas.activity.FreeGetDetailActivity_;
import com.nornetia.elohas.activity.LocateCityActivity_;
import com.nornetia.elohas.activity.MainActivity_;
import com.nornetia.elohas.activity.OnePieceDetailActivity_;
import com.nornetia.elohas.activity.WebContainerActivity_;
import com.nornetia.elohas.activity.WXLoginActivity_;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.CacheProxy;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@Config(qualifiers = "xhdpi")
public class HomeTabTest extends AppTestBase {

    @Test
    public void homeShowsAdsIconsAndSectionsAndAnAdOpensByItsKind() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Taking the launch intent off the queue means each later getNextStartedActivity returns
        // the intent of the click just made.
        shadowOf(main).getNextStartedActivity(); // the first-launch guide
        String[] shown = {"深圳", "查快递", "台灯", "充电器", "易来宝", "纸巾一箱", "驿站双十二延长营业"};
        // the sections' lists come in their own answers after the home config's
        idleUntil(() -> Arrays.stream(shown).allMatch(text -> find(main, text) != null));
        ViewPager ads = main.findViewById(R.id.vp_banner_content);
        // The adapter is set only after the config answer arrives, so the test waits for both the
        // adapter and its page count.
        idleUntil(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 5);
        // the banner's pages are as high as the banner (both in pixels, here at density 2)
        assertEquals(main.findViewById(R.id.cb_ads).getLayoutParams().height, ads.getLayoutParams().height);
        // the user centre's entries read the urls the home config set
        assertEquals("http://www.example/html/onepiece/lucky.html", WebConfig.getOnePieceUrl());
        assertEquals("http://www.example/html/ship.html", WebConfig.getSendHistoryUrl());

        // The first ad starts its web page within the click, so the intent is read at once; ads 2
        // and 3 are read only after a wait because their start comes later.
        ad(ads, 1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebContainerActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.example/html/ad1.html", page.getStringExtra("url"));
        ad(ads, 2).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent free = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeGetDetailActivity_.class.getName(), free.getComponent().getClassName());
        // The free-get screen receives the whole detail object as a serializable extra, and its
        // url must match the ad's.
        assertEquals("http://www.example/html/free/601.html", ((BusinessFreeGetDetail) free.getSerializableExtra("data")).getUrl());
        ad(ads, 3).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(OnePieceDetailActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconCityLabelAndPullToRefresh() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        idleUntil(() -> find(main, "查快递") != null);
        // find returns the label, and the label's parent's parent is the GridView; the test relies
        // on that nesting depth.
        GridView icons = (GridView) find(main, "查快递").getParent().getParent();
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        assertEquals(ExpressQueryActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        icons.performItemClick(icons.getChildAt(2), 2, 0);
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The guest state comes from never calling logIn in this test.
        icons.performItemClick(icons.getChildAt(3), 3, 0); // needs login: a guest is sent to it
        assertEquals(WXLoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TextView city = main.findViewById(R.id.tv_city);
        city.performClick();
        assertEquals(LocateCityActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ViewGroup sections = main.findViewById(R.id.ll_main);
        // The first section is kept so that a rebuild can later be detected by object identity,
        // not by content.
        View shown = sections.getChildAt(0);
        // The city is written to the cache before the event is posted, and the label is checked
        // right after the post, so the label must change within the post.
        CacheProxy.put("SELECTEDCITY", "广州");
        EventBus.getDefault().post(new RefreshEvent("markLoc"));
        assertEquals("广州", city.getText().toString());

        // each reload's config answer rebuilds the sections, the icon grid first
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_widget);
        // Waiting for a new first child as well as the last section's text makes sure the rebuild
        // after the city change has finished before the refresh starts.
        idleUntil(() -> sections.getChildAt(0) != shown && find(main, "纸巾一箱") != null);
        View reloaded = sections.getChildAt(0);
        // Refreshing is switched on by hand so that the later !isRefreshing check proves the
        // refresh callback finished and switched it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        idleUntil(() -> !swipe.isRefreshing() && sections.getChildAt(0) != reloaded && find(main, "纸巾一箱") != null);
        // Two reloads in a row must replace the children, not append to them: 1 grid plus 5
        // sections gives 6.
        assertEquals("the icon grid and five sections, once", 6, sections.getChildCount());

        // The grid is looked up again because the earlier icons view was replaced by the reload.
        GridView reloadedIcons = (GridView) find(main, "我的包裹").getParent().getParent();
        reloadedIcons.performItemClick(reloadedIcons.getChildAt(1), 1, 0);
        // This icon switches to the packages fragment in place, so the test polls the fragments
        // instead of the started-activity queue.
        idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PackageMainFragment_ && f.isVisible()));
    }

    /**
     * instantiateItem asks the adapter to create and attach the page for that position, so an ad
     * can be clicked without the pager being laid out.
     */
    private static View ad(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        return (View) adapter.instantiateItem(pager, position);
    }
}
