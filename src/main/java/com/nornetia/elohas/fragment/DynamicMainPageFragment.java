/*
 * Builds the home screen from a layout config sent by the server. On first display, on
 * pull-to-refresh and on a "markLoc" refresh event, loadData requests the config and the ads, and
 * also requests an access token while WebConfig reports none. The config response empties the main
 * container and adds an icon grid, then one section per listed model in list order. Each section
 * either takes its items from the config or shows a placeholder and fetches them with its own
 * request. Sections keep their list, banner, web view and placeholder in shared fields that the
 * later callbacks read. Taps, page changes and scrolls open other screens or web pages, and record
 * actions with the application.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.CaptureActivity;
import com.nornetia.elohas.activity.ExpressQueryActivity_;
import com.nornetia.elohas.activity.FreeGetActivity_;
import com.nornetia.elohas.activity.LocateCityActivity_;
import com.nornetia.elohas.activity.OnePieceListActivity_;
import com.nornetia.elohas.adapter.FreeGetSquareAdapter;
import com.nornetia.elohas.adapter.HomeCategoryAdapter;
import com.nornetia.elohas.adapter.OnePieceSquareAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.GetFreeGetListRequest;
import com.nornetia.elohas.api.request.OnePieceListRequest;
import com.nornetia.elohas.api.request.SignInRequest;
import com.nornetia.elohas.api.response.AdResponse;
import com.nornetia.elohas.api.response.CommonStrResponse;
import com.nornetia.elohas.api.response.GetHomeConfigResponse;
import com.nornetia.elohas.api.response.GetHomeNewsResponse;
import com.nornetia.elohas.api.response.GetMerchandiseListResponse;
import com.nornetia.elohas.api.response.GetRecommendedGoodsResponse;
import com.nornetia.elohas.api.response.OnePieceListResponse;
import com.nornetia.elohas.api.response.SignInResponse;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.api.service.FreeGetApiService;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.config.PhoneScreen;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.AdvertisementOutput;
import com.nornetia.elohas.entity.HomeConfigData;
import com.nornetia.elohas.entity.HomeModel;
import com.nornetia.elohas.entity.HomeNewsBean;
import com.nornetia.elohas.entity.IconBean;
import com.nornetia.elohas.entity.MerchandiseItem;
import com.nornetia.elohas.entity.OnePieceBean;
import com.nornetia.elohas.entity.RecommendedGoods;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.MockServiceUtil;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.QueryUtils;
import com.nornetia.elohas.view.SimpleGridView;
import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.OnBannerClickListener;
import com.nornetia.elohas.view.banner.xbanner.HomeNewsViewBuilder;
import com.nornetia.elohas.view.banner.xbanner.RecGoodViewBuilder;
import com.nornetia.elohas.view.banner.xbanner.XBanner;
import com.nornetia.elohas.view.web.MagicWebView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the refresh listener so the swipe gesture calls onRefresh. Implements the banner
 * click listener so loadAds can pass this fragment to the ad banner, which then calls
 * onBannerClick.
 */
@EFragment(R.layout.fragment_dynamic_mainpage)
public class DynamicMainPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnBannerClickListener {
    /**
     * Multiplied by 1000 in onPageScrolled, so pulling past the last news page can open that item
     * at most once every 2000 ms.
     */
    private static final long NEWS_SCROLL_INTERVAL_SECONDS = 2;
    /**
     * Bound by AndroidAnnotations before init runs. Its spinner is stopped by the config response,
     * the one-piece list response and a failed news request.
     */
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefresh;

    @ViewById(R.id.gv_category)
    SimpleGridView categoryGrid;

    /**
     * Container that loadHomeConfig empties on each successful response and then refills. Every
     * section and the icon grid are appended here, so their on-screen order is the order in which
     * they are added.
     */
    @ViewById(R.id.ll_main)
    LinearLayout mainLayout;

    /**
     * Ad carousel whose height is fixed in initMainViews. It is filled only by loadAds and is not
     * part of the container that the config rebuilds.
     */
    @ViewById(R.id.cb_ads)
    CycleBanner adBanner;

    @ViewById(R.id.tv_sign_in)
    TextView signInText;

    /**
     * Shown while the config has produced no icons. Only addIconGrid hides it, and only when the
     * icon list is non-empty.
     */
    @ViewById(R.id.iv_no_config)
    ImageView noConfigImage;

    @ViewById(R.id.tv_city)
    TextView cityText;

    @ViewById(R.id.sv_main)
    ScrollView mainScrollView;

    /**
     * Each placeholder is assigned by its add...Section method and hidden once that section's data
     * arrives. If the config lists two sections of one kind, these fields hold the later one.
     */
    ImageView freeGetPlaceholder;
    ImageView onePiecePlaceholder;
    ImageView newsPlaceholder;
    ImageView recGoodsPlaceholder;
    ImageView rebornPlaceholder;

    /**
     * Assigned when the free-get and one-piece sections are built. loadFreeGetList and
     * loadOnePieceList fill whichever adapter was assigned last.
     */
    RecyclerView freeGetRecyclerView;
    RecyclerView onePieceRecyclerView;
    FreeGetSquareAdapter freeGetAdapter;
    OnePieceSquareAdapter onePieceAdapter;


    /**
     * Assigned by addRecGoodsSection and addNewsSection. They stay null until such a section
     * exists, which is why the setters and the scroll listener check for null.
     */
    XBanner recGoodsBanner;
    XBanner newsBanner;
    /**
     * Null until a "yilaibao" section is added. loadHomeConfig destroys it and sets it back to
     * null before rebuilding, so the lifecycle methods skip it when it is absent.
     */
    MagicWebView rebornWebView;

    /**
     * True once the news banner has reported rest on its last page. The next rest report on that
     * page then opens the item.
     */
    boolean newsAtLastPage = false;
    /**
     * Set only by the scroll listener in initMainViews and never cleared, so the first news item
     * is reported at most once per fragment, even across refreshes.
     */
    boolean newsActionReported = false;
    /**
     * Starts at 0, so the first pull past the last page always clears the interval test.
     */
    long lastNewsClickTime = 0;
    /**
     * Runs after the views are bound. Views are set up before any request starts, because the
     * response callbacks write into those views.
     */
    @AfterViews
    void init() {
        LogUtils.info(getClass().getSimpleName() + ":init");
        initMainViews();
        initEmptyHook();
        loadData();
    }


    /**
     * Registration is paired with unregister in onDestroy, so refresh events reach this fragment
     * only while it exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters first so that no event triggers loadData during teardown. The web view's child
     * views are removed before it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (rebornWebView != null) {
            rebornWebView.removeAllViews();
            rebornWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Forwards the pause to the embedded page, if a "yilaibao" section exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (rebornWebView != null) {
            rebornWebView.onPause();
        }
    }

    /**
     * Forwards the resume to the embedded page, if a "yilaibao" section exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rebornWebView != null) {
            rebornWebView.onResume();
        }
    }

    /**
     * Only "markLoc" is handled: it reloads the stored city and then reloads the whole page. Every
     * other type, including the "onepRecord" event this fragment posts itself, falls through and
     * is ignored.
     */
    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        switch (event.getType()) {
            case "markLoc":
                LogUtils.info("onLoginEvent");
                // The stored value can exist but be empty. The TextUtils check on the next line
                // falls back to the default city in that case too.
                String city = CacheProxy.getWithDefault("SELECTEDCITY", getString(R.string.default_city));
                cityText.setText(TextUtils.isEmpty(city) ? getString(R.string.default_city) : city);
                loadData();
                break;
        }
    }

    /**
     * Sets up the views that exist in the layout itself. The config-driven sections are built
     * later by loadHomeConfig.
     */
    void initMainViews() {
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh calls onRefresh, which repeats the whole loadData sequence.
        swipeRefresh.setOnRefreshListener(this);

        String city = CacheProxy.getWithDefault("SELECTEDCITY", getString(R.string.default_city));
        cityText.setText(TextUtils.isEmpty(city) ? getString(R.string.default_city) : city);

        // Keeps a 750:360 aspect ratio by multiplying before dividing in integer arithmetic. For
        // example, a 1080 px wide screen gives 1080 * 360 = 388800, and 388800 / 750 = 518 px.
        adBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PhoneScreen.screenWidth * 360 / 750));
        adBanner.layoutViews(getActivity(), PhoneScreen.screenWidth * 360 / 750);


        // Reports the first news item once the news banner scrolls into view.
        mainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                LogUtils.e("mainSV onScrollChanged ");
                // Skips the visibility check once the report has been made, or while no news
                // section exists yet.
                if (!newsActionReported && newsBanner != null) {
                    Rect mRect = new Rect();
                    mainScrollView.getHitRect(mRect);
                    // getLocalVisibleRect returns true when any part of the news banner is on
                    // screen, and overwrites the rect passed in.
                    boolean visibility = newsBanner.getLocalVisibleRect(mRect);
                    if (!visibility) {
                        LogUtils.e("mNewsView onScrollChanged invisble");
                    } else {
                        LogUtils.debug("mNewsView onScrollChanged visible");
                        // The cast holds because newsBanner only ever receives lists of
                        // HomeNewsBean from addNewsSection and setNewsData.
                        ArrayList<HomeNewsBean> homeNewsBeens = (ArrayList<HomeNewsBean>) newsBanner.getData();
                        if (homeNewsBeens != null && homeNewsBeens.size() > 0) {
                            HomeNewsBean newsBean = homeNewsBeens.get(0);
                            if (newsBean != null) {
                                // Uses the same action values as onPageSelected, so the first
                                // item's exposure is recorded like any later page change.
                                ActionBean actionBean = new ActionBean("news", "news_exp", "", newsBean.getDetailink(), true);
                                CeltApplication.getInstance().addAction(actionBean);
                                newsActionReported = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty step, called between view setup and the first load.
     */
    void initEmptyHook() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.info(getClass().getSimpleName() + "onConfigurationChanged");
    }

    /**
     * The config and ad requests run in parallel and finish in any order, since they write to
     * separate views.
     */
    void loadData() {
        loadHomeConfig();
        loadAds();
        // The token request is skipped while WebConfig already holds a token. loadInjectJs stores
        // the token it receives.
        if (!WebConfig.hasAccessToken()) {
            loadInjectJs();
        }
    }

    /**
     * With async true the given list is ignored: the placeholder is shown and loadFreeGetList
     * fills the adapter later. With async false the list is shown at once. The scroll listener
     * opens the full free-get screen when the user stops at the very end of the row.
     */
    void addFreeGetSection(ArrayList<MerchandiseItem> merchandiseItems, final String title, String iconUrl, boolean async) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        View view = View.inflate(getActivity(), R.layout.view_home_free_get, null);
        bindSectionHeader(view, title, iconUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBean actionBean = new ActionBean("free", "more_click", "", "", true);
                CeltApplication.getInstance().addAction(actionBean);
                // Opens the full list on its first tab (currentItem 0), after recording the "more"
                // click.
                openFreeGetActivity(0);
            }
        });
        freeGetRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        freeGetPlaceholder = (ImageView) view.findViewById(R.id.iv_item_placeholder);
        freeGetRecyclerView.setLayoutManager(linearLayoutManager);
        freeGetAdapter = new FreeGetSquareAdapter();
        freeGetAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so the id matches the tapped
                // card.
                int id = freeGetAdapter.getData().get(position).getId();
                openFreeGetItem(id, 0);
            }
        });
        freeGetRecyclerView.setAdapter(freeGetAdapter);
        freeGetRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Running the test only when scrolling settles means a fling past the end opens
                // the screen once, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Opens the full list once the last item is fully scrolled into view.
                    View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() -1);
                    // Equality with the inner right edge, after padding, means that item ends
                    // exactly at the list's visible end.
                    int itemRight = lastChild.getRight();
                    // For example, a list whose right edge is 1080 with 16 px right padding has an
                    // inner right of 1064. A last child ending at 1064 that is also the adapter's
                    // final item opens the full list.
                    int listInnerRight = recyclerView.getRight() - recyclerView.getPaddingRight();
                    int lastPosition = recyclerView.getLayoutManager().getPosition(lastChild);
                    if (itemRight == listInnerRight && lastPosition == recyclerView.getLayoutManager().getItemCount() -1) {
                        openFreeGetActivity(0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Tapping the placeholder repeats the request, for example after a failed load.
        freeGetPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFreeGetList();
            }
        });
        // Appended after whatever the config loop has already added, which keeps the config's
        // order.
        mainLayout.addView(view);
        // The placeholder is shown before the request starts, so it covers the empty row until
        // loadFreeGetList hides it.
        if (async) {
            freeGetPlaceholder.setVisibility(View.VISIBLE);
            loadFreeGetList();
        } else {
            freeGetPlaceholder.setVisibility(View.GONE);
            freeGetAdapter.setNewData(merchandiseItems);
        }
    }

    /**
     * Works like addFreeGetSection, with one-piece data. The config loop passes null when async is
     * true, and then only loadOnePieceList supplies items.
     */
    void addOnePieceSection(ArrayList<OnePieceBean> onePieceBeens, final String title, String iconUrl, boolean async) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        View view = View.inflate(getActivity(), R.layout.view_home_one_piece, null);
        bindSectionHeader(view, title, iconUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBean actionBean = new ActionBean("n_onep", "n_onep_more_click", "", "", true);
                CeltApplication.getInstance().addAction(actionBean);
                Intent intent =new Intent(getActivity(), OnePieceListActivity_.class);
                startActivity(intent);
            }
        });
        onePieceRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        onePiecePlaceholder = (ImageView) view.findViewById(R.id.iv_item_placeholder);
        onePieceRecyclerView.setLayoutManager(linearLayoutManager);
        onePieceAdapter = new OnePieceSquareAdapter();
        onePieceAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = onePieceAdapter.getData().get(position).getId();
                // Opens the one-piece list with the tapped item's id, while the header and
                // end-of-row scroll open it with no id.
                OnePieceListActivity_.getIntentBuilder(getActivity()).withId(id).start();
            }
        });
        onePieceRecyclerView.setAdapter(onePieceAdapter);
        onePieceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Opens the full list once the last item is fully scrolled into view.
                    View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() -1);
                    int itemRight = lastChild.getRight();
                    int listInnerRight = recyclerView.getRight() - recyclerView.getPaddingRight();
                    int lastPosition = recyclerView.getLayoutManager().getPosition(lastChild);
                    // Same end-of-row test as the free-get section: the last child must end at the
                    // inner right edge and be the adapter's final item.
                    if (itemRight == listInnerRight && lastPosition == recyclerView.getLayoutManager().getItemCount() -1) {
                        Intent intent =new Intent(getActivity(), OnePieceListActivity_.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        onePiecePlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOnePieceList();
            }
        });
        mainLayout.addView(view);

        if (async) {
            onePiecePlaceholder.setVisibility(View.VISIBLE);
            loadOnePieceList();
        } else {
            onePiecePlaceholder.setVisibility(View.GONE);
            onePieceAdapter.setNewData(onePieceBeens);
        }
    }

    /**
     * The news section is an XBanner with one page per item. With async true it starts empty and
     * loadHomeNews fills it. moreLink and title are final so the header click can open them.
     */
    void addNewsSection(ArrayList<HomeNewsBean> homeNewsBeans, final String title, String iconUrl, final String moreLink, boolean async) {
        // A null list becomes an empty list, so the banner always receives a list and the
        // listeners' size checks work.
        if (homeNewsBeans == null) {
            homeNewsBeans = new ArrayList<HomeNewsBean>();
        }
        View view = View.inflate(getActivity(), R.layout.view_home_news, null);
        // Stored before the listener is attached, because the listener reads its data through this
        // field.
        newsBanner = (XBanner) view.findViewById(R.id.xbanner);
        bindSectionHeader(view, title, iconUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.openWebPage(DynamicMainPageFragment.this.getActivity(), moreLink, title);
            }
        });
        newsBanner.setData(homeNewsBeans, null, new HomeNewsViewBuilder(getActivity()));
        newsBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.info("onPageScrolled: position: " + position + "\tpositionOffset:" + positionOffset + "\tpositionOffsetPixels:" + positionOffsetPixels);
                System.out.println("onPageScrolled: position: " + position + "\tpositionOffset:" + positionOffset + "\tpositionOffsetPixels:" + positionOffsetPixels);
                // Reads the banner's current data on each call, so it also sees data replaced
                // later by setNewsData.
                ArrayList<HomeNewsBean> datas = (ArrayList<HomeNewsBean>) newsBanner.getData();
                if (datas != null && datas.size() > 0) {
                    // Pulling past the last page opens that news item, at most once per interval.
                    if (newsAtLastPage && 0.0f == positionOffset && positionOffsetPixels == 0)  {
                        HomeNewsBean newsBean = datas.get(datas.size() -1);
                        if (newsBean != null) {
                            long time = System.currentTimeMillis();
                            // For example, a previous open at 10000 ms and a new report at 11500
                            // ms differ by 1500, which is not above 2000, so nothing opens; a
                            // report at 12001 ms opens the page.
                            if (time - lastNewsClickTime > NEWS_SCROLL_INTERVAL_SECONDS * 1000) {
                                lastNewsClickTime = time;
                                NetUtils.openWebPage(DynamicMainPageFragment.this.getActivity(), newsBean.getDetailink(), newsBean.getTitle());
                            }
                        }
                    }

                    // Any movement (non-zero offset) or any other page clears the flag, so only
                    // repeated rests on the final page trigger an open.
                    if (position == datas.size() -1 && 0.0f == positionOffset && positionOffsetPixels == 0) {
                        newsAtLastPage = true;
                    } else {
                        newsAtLastPage = false;
                    }
                }
            }

            // Records an exposure for each page the banner settles on, in addition to the single
            // first-item report from the scroll listener.
            @Override
            public void onPageSelected(int position) {
                LogUtils.info("onPageSelected: " + position);
                ArrayList<HomeNewsBean> datas = (ArrayList<HomeNewsBean>) newsBanner.getData();
                if (datas != null && datas.size() > 0) {
                    HomeNewsBean newsBean = datas.get(position);
                    if (newsBean != null) {
                        ActionBean actionBean = new ActionBean("news", "news_exp", "", newsBean.getDetailink(), true);
                        CeltApplication.getInstance().addAction(actionBean);
                        LogUtils.info("add new Action: " + newsBean.getDetailink());
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Unlike the list sections, the news placeholder has no retry click. It is hidden only
        // when loadHomeNews returns at least one item.
        newsPlaceholder = (ImageView) view.findViewById(R.id.iv_item_placeholder);
        mainLayout.addView(view);

        // With async false the items passed in are already in the banner, so the placeholder is
        // hidden at once.
        if (async) {
            newsPlaceholder.setVisibility(View.VISIBLE);
            loadHomeNews();
        } else {
            newsPlaceholder.setVisibility(View.GONE);
        }
    }


    /**
     * Shared by all sections: it sets the title and icon, and makes the whole bar the "more"
     * button. An empty or null icon URL shows the placeholder drawable instead of loading.
     */
    void bindSectionHeader(View view, String title, String iconUrl, View.OnClickListener onClickListener) {
        ImageView barPic = (ImageView) view.findViewById(R.id.iv_bar_pic);
        TextView barTitleText = ((TextView)view.findViewById(R.id.tv_bar_title));
        barTitleText.setText(title);
        if (!TextUtils.isEmpty(iconUrl)) {
            // Uses the application context, so the image request is not tied to the activity. The
            // placeholder drawable shows until the image arrives.
            Picasso.with(getActivity().getApplicationContext())
                    .load(iconUrl)
                    .placeholder(R.drawable.img_placeholder)
                    .into(barPic);
        } else {
            barPic.setImageResource(R.drawable.img_placeholder);
        }
        view.findViewById(R.id.rl_bar).setOnClickListener(onClickListener);
    }

    /**
     * Same pattern as addNewsSection, for recommended goods: a null list becomes empty, async true
     * fetches through loadRecommendedGoods, and the header opens moreLink.
     */
    void addRecGoodsSection(ArrayList<RecommendedGoods> recommendedGoods, final String title, String iconUrl, final String moreLink, boolean async) {
        if (recommendedGoods == null) {
            recommendedGoods = new ArrayList<>();
        }
        View view = View.inflate(getActivity(), R.layout.view_home_rec_goods_xbanner, null);
        bindSectionHeader(view, title, iconUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.openWebPage(DynamicMainPageFragment.this.getActivity(), moreLink, title);
            }
        });
        recGoodsBanner = (XBanner) view.findViewById(R.id.xbanner);
        // The banner adapter's loadBanner does nothing here. Data and a view builder are set on
        // the next line.
        recGoodsBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, View view, int position) {
            }

        });
        recGoodsBanner.setData(recommendedGoods, null, new RecGoodViewBuilder(getActivity()));
        recGoodsPlaceholder = (ImageView) view.findViewById(R.id.iv_item_placeholder);
        mainLayout.addView(view);
        if (async) {
            recGoodsPlaceholder.setVisibility(View.VISIBLE);
            loadRecommendedGoods();
        } else {
            recGoodsPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the banner's data with a new view builder. It does nothing when the list is null or
     * no recommended-goods section exists.
     */
    void setRecommendedGoods(ArrayList<RecommendedGoods> list) {
        if (list != null && recGoodsBanner != null) {
            recGoodsBanner.setData(list, null, new RecGoodViewBuilder(getActivity()));
        }
    }

    /**
     * Replaces the news banner's data, which the page listener reads on its next callback. It does
     * nothing if the list is null or no news section exists.
     */
    void setNewsData(ArrayList<HomeNewsBean> homeNewsBeans) {
        if (homeNewsBeans != null && newsBanner != null) {
            newsBanner.setData(homeNewsBeans, null, new HomeNewsViewBuilder(getActivity()));
        }
    }

    /**
     * Adds the quick-launch grid only for a non-empty icon list, and in that case hides the
     * no-config image. It is called before the section loop, so the grid sits above all sections.
     */
    void addIconGrid(ArrayList<IconBean> iconBeens) {
        if (iconBeens != null && iconBeens.size() > 0) {
            SimpleGridView simpleGridView = (SimpleGridView) View.inflate(getActivity(), R.layout.item_home_category, null);
            HomeCategoryAdapter adapter = new HomeCategoryAdapter(getActivity());
            adapter.setItems(iconBeens);
            simpleGridView.setAdapter(adapter);
            simpleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    IconBean iconBean = adapter.getIcon(position);
                    // Chooses the behavior from the icon's action string. Unknown actions do
                    // nothing and record nothing.
                    switch (iconBean.getAction()) {
                        case "pkg":
                            trackQuickLaunch("pkg");
                            openPackages();
                            break;
                        case "scan":
                            trackQuickLaunch("scan");
                            openCapture();
                            break;
                        case "H5":
                            trackQuickLaunch("H5");
                            // For an icon that needs login, a logged-out user is sent to login and
                            // the break skips opening the page. Icons without that flag always
                            // open their URL.
                            if (iconBean.isNeedLogin()) {
                                if (!isLoggedIn()) {
                                    goToLogin();
                                    break;
                                }
                            }
                            NetUtils.openWebPage(DynamicMainPageFragment.this.getActivity(), iconBean.getUrl(), iconBean.getTitle());
                            break;
                        case "express_route":
                            trackQuickLaunch("express_route");
                            openExpressQuery();
                            break;
                        // This action only records the click; no screen is opened.
                        case "express_order":
                            trackQuickLaunch("express_order");
                            break;
                        default:
                            break;
                    }
                }
            });
            mainLayout.addView(simpleGridView);
            noConfigImage.setVisibility(View.GONE);
        }
    }

    /**
     * Records a quick-launch click with the icon's action string as the action's third value.
     */
    void trackQuickLaunch(String action) {
        ActionBean actionBean = new ActionBean("quick_lanch", "action_click", action, "", true);
        CeltApplication.getInstance().addAction(actionBean);
    }

    /**
     * Unlike the other sections this one has no async flag or follow-up request. The page at link
     * loads at once, and its placeholder stays until loading reaches 100 percent.
     */
    void addRebornSection(final String title, String iconUrl, String link, final String moreLink) {
        View view = View.inflate(getActivity(), R.layout.view_home_reborn_one_piece, null);
        bindSectionHeader(view, title, iconUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.openWebPage(DynamicMainPageFragment.this.getActivity(), moreLink, title);
            }
        });
        rebornWebView = (MagicWebView) view.findViewById(R.id.wv_content);
        rebornPlaceholder = (ImageView) view.findViewById(R.id.iv_item_placeholder);
        rebornWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reports can arrive several times; hiding an already hidden placeholder
                // has no effect.
                if (newProgress == 100) rebornPlaceholder.setVisibility(View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
        rebornWebView.loadUrl(link);
        mainLayout.addView(view);
    }

    void openExpressQuery() {
        Intent intent = new Intent(getActivity(), ExpressQueryActivity_.class);
        startActivity(intent);
    }

    /**
     * Opens the scanner with the "type" extra set to "all".
     */
    void openCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("type", "all");
        startActivity(intent);
    }


    /**
     * Drives the whole page layout. On a successful response it clears the container, destroys any
     * old embedded page, adds the icon grid and then one section per home model in list order.
     * When the model list is non-empty it also stores the web settings in WebConfig.
     */
    void loadHomeConfig() {
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        CommonApiService commonApiService = retrofit.create(CommonApiService.class);
        Call<GetHomeConfigResponse> call = commonApiService.getHomeConfig(new BaseRequest());
        call.enqueue(new Callback<GetHomeConfigResponse>() {
            @Override
            public void onResponse(Call<GetHomeConfigResponse> call, Response<GetHomeConfigResponse> response) {
                // A null activity means the fragment is no longer attached, so the response is
                // dropped.
                if (getActivity() != null) {
                    if (swipeRefresh != null) {
                        // Stops the pull-to-refresh spinner on any HTTP response, successful or
                        // not.
                        swipeRefresh.setRefreshing(false);
                    }
                    BaseActivity baseActivity = (BaseActivity) DynamicMainPageFragment.this.getActivity();
                    if (response.isSuccessful()) {
                        // Clearing first stops repeated loads or refreshes from stacking duplicate
                        // sections.
                        mainLayout.removeAllViews();
                        // The old page is destroyed and the field is nulled before rebuilding, so
                        // a new "yilaibao" section can assign a fresh one and lifecycle calls
                        // never reach the destroyed view.
                        if (rebornWebView != null) {
                            rebornWebView.removeAllViews();
                            rebornWebView.destroy();
                            rebornWebView = null;
                        }
                        GetHomeConfigResponse getHomeConfigResponse = response.body();
                        // A null body leaves the container empty.
                        if (getHomeConfigResponse != null) {
                            addIconGrid(getHomeConfigResponse.getData().getIconBeens());
                            ArrayList<HomeModel> homeModels = getHomeConfigResponse.getData().getHomeModels();
                            if (homeModels != null && homeModels.size() > 0) {
                                for (HomeModel homeModel : homeModels) {
                                    // "freeV2" and "free" are handled alike. Async models get an
                                    // empty or null list and load their own data. Unknown model
                                    // names add nothing.
                                    switch (homeModel.getModelName()) {
                                        case "freeV2":
                                            if (homeModel.isAsync()) {
                                                addFreeGetSection(new ArrayList<MerchandiseItem>(), homeModel.getTitle(), homeModel.getIcon(), true);
                                            } else {
                                                addFreeGetSection(homeModel.getFreeGetList(), homeModel.getTitle(), homeModel.getIcon(), false);
                                            }
                                            break;
                                        case "free":
                                            if (homeModel.isAsync()) {
                                                addFreeGetSection(new ArrayList<MerchandiseItem>(), homeModel.getTitle(), homeModel.getIcon(), true);
                                            } else {
                                                addFreeGetSection(homeModel.getFreeGetList(), homeModel.getTitle(), homeModel.getIcon(), false);
                                            }
                                            break;
                                        case "onep":
                                            if (homeModel.isAsync()) {
                                                addOnePieceSection(null, homeModel.getTitle(), homeModel.getIcon(), true);
                                            } else {
                                                addOnePieceSection(homeModel.getOnePieceList(), homeModel.getTitle(), homeModel.getIcon(), false);
                                            }
                                            break;
                                        case "news":
                                            if (homeModel.isAsync()) {
                                                addNewsSection(null, homeModel.getTitle(), homeModel.getIcon(), homeModel.getMoreLink(), true);
                                            } else {
                                                addNewsSection(homeModel.getNewsBean(), homeModel.getTitle(), homeModel.getIcon(), homeModel.getMoreLink(), false);
                                            }
                                            break;
                                        case "mall":
                                            if (homeModel.isAsync()) {
                                                addRecGoodsSection(null, homeModel.getTitle(), homeModel.getIcon(), homeModel.getMoreLink(), true);
                                            } else {
                                                addRecGoodsSection(homeModel.getRecommendedGoods(), homeModel.getTitle(), homeModel.getIcon(), homeModel.getMoreLink(), false);
                                            }
                                            break;
                                        case "yilaibao":
                                            addRebornSection(homeModel.getTitle(), homeModel.getIcon(), homeModel.getLink(), homeModel.getMoreLink());
                                            break;
                                        default:

                                    }
                                }

                                // Only reached when the model list is non-empty, so an empty
                                // layout leaves the previous WebConfig values in place.
                                HomeConfigData homeConfigData = getHomeConfigResponse.getData();
                                WebConfig.setTrustedHosts(homeConfigData.getDomainWhiteList());
                                WebConfig.setPayChannels(homeConfigData.getSchemeWhiteList());
                                WebConfig.setOnePieceUrl(homeConfigData.getOnePieceRecordUrl());
                                WebConfig.setReportProblemUrl(homeConfigData.getReportProblemUrl());
                                if (homeConfigData.getBizUrls() != null) {
                                    WebConfig.setCouponUrl(homeConfigData.getBizUrls().getCoupon());
                                    WebConfig.setSendHistoryUrl(homeConfigData.getBizUrls().getSendExpress());
                                }
                                // The event goes to all subscribers. This fragment's own handler
                                // ignores it, since it handles only "markLoc".
                                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent("onepRecord"));
                            }
                        }
                    } else {
                        // A non-successful HTTP status goes to the activity's failure handling.
                        // The spinner was already stopped above.
                        baseActivity.onRequestFailure(call);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetHomeConfigResponse> call, Throwable t) {
                handleRequestFailure(call);
            }
        });

    }

    /**
     * Fills the ad banner. When the activity's checkResponse rejects the body, ads built by
     * MockServiceUtil are shown instead, and those are set without a click listener.
     */
    void loadAds() {
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        CommonApiService commonApiService = retrofit.create(CommonApiService.class);
        Call<AdResponse> call = commonApiService.getAds(new BaseRequest());
        call.enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                if (getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) DynamicMainPageFragment.this.getActivity();
                    if (response.isSuccessful()) {
                        if (!baseActivity.checkResponse(response.body())) {
                            adBanner.setAdvertisements(MockServiceUtil.createAdvertisements(getActivity()));
                        } else {
                            AdResponse adResponse = response.body();
                            // Passes this fragment as the click listener, so taps on these ads
                            // reach onBannerClick with an AdvertisementOutput.
                            adBanner.setAdvertisements(adResponse.getData(), DynamicMainPageFragment.this);
                        }
                    } else {
                        baseActivity.showRequestError();
                    }
                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                handleRequestFailure(call);
            }
        });
    }

    /**
     * The cast relies on loadAds having set AdvertisementOutput items with this fragment as
     * listener. The open type chooses a web page, a free-get detail or a one-piece query, and
     * other types do nothing.
     */
    @Override
    public void onBannerClick(View v, Object data) {
        AdvertisementOutput advertisementOutput = (AdvertisementOutput) data;
        switch (advertisementOutput.getOpen()) {
            case AdvertisementOutput.OPEN_TYPE_WEB:
                String url = advertisementOutput.getLink();
                // The page opens only for a non-empty link, but the click is recorded either way.
                if (!TextUtils.isEmpty(url)) {
                    NetUtils.openWebPage(getActivity(), url, advertisementOutput.getTitle());
                }

                ActionBean actionBean = new ActionBean("adv", "click", advertisementOutput.getFreeid() + "", advertisementOutput.getLink(), true);
                CeltApplication.getInstance().addAction(actionBean);
                break;
            case AdvertisementOutput.OPEN_TYPE_FREE_GET:
                // Appending to "" turns the numeric freeid into the string QueryUtils expects,
                // like String.valueOf below.
                QueryUtils.openFreeDetail((BaseActivity) getActivity(), advertisementOutput.getFreeid() + "");
                break;
            case AdvertisementOutput.OPEN_TYPE_ONE_PIECE:
                QueryUtils.queryOnePiece((BaseActivity) getActivity(), String.valueOf(advertisementOutput.getFreeid()));
                break;
            default:
                break;
        }
    }

    /**
     * Fills whichever free-get adapter was created last. The placeholder hides only when the
     * activity's checkResponse accepts the body, so a rejected body leaves it visible for a retry
     * tap.
     */
    void loadFreeGetList() {
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        FreeGetApiService freeGetApiService = retrofit.create(FreeGetApiService.class);
        Call<GetMerchandiseListResponse> call = freeGetApiService.getMerchandiseList(new GetFreeGetListRequest(1, "process"));
        call.enqueue(new Callback<GetMerchandiseListResponse>() {
            @Override
            public void onResponse(Call<GetMerchandiseListResponse> call, Response<GetMerchandiseListResponse> response) {
                if (DynamicMainPageFragment.this.getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) DynamicMainPageFragment.this.getActivity();
                    if (response.isSuccessful()) {
                        if (baseActivity.checkResponse(response.body())) {
                            GetMerchandiseListResponse getMerchandiseListResponse = response.body();
                            freeGetAdapter.setNewData(getMerchandiseListResponse.getData());
                            freeGetPlaceholder.setVisibility(View.GONE);
                        }
                    } else {
                        baseActivity.onRequestFailure(call);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMerchandiseListResponse> call, Throwable t) {
                // Network errors are shown only while the fragment is attached to an activity.
                if (DynamicMainPageFragment.this.getActivity() != null) {
                    ((BaseActivity) DynamicMainPageFragment.this.getActivity()).showNetworkError(call);
                }
            }
        });
    }

    /**
     * Like loadFreeGetList, for the one-piece row. Its response, of any status, also stops the
     * refresh spinner.
     */
    void loadOnePieceList() {
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        OnePieceService onePieceService = retrofit.create(OnePieceService.class);
        Call<OnePieceListResponse> call = onePieceService.getOnePieceList(new OnePieceListRequest("process", 1));
        call.enqueue(new Callback<OnePieceListResponse>() {
            @Override
            public void onResponse(Call<OnePieceListResponse> call, Response<OnePieceListResponse> response) {
                if (DynamicMainPageFragment.this.getActivity() != null) {
                    if (DynamicMainPageFragment.this.swipeRefresh != null) {
                        DynamicMainPageFragment.this.swipeRefresh.setRefreshing(false);
                    }
                    BaseActivity baseActivity = (BaseActivity) DynamicMainPageFragment.this.getActivity();
                    if (response.isSuccessful()) {
                        if (baseActivity.checkResponse(response.body())) {
                            ArrayList<OnePieceBean> onePieceBeans = response.body().getData();
                            onePieceAdapter.setNewData(onePieceBeans);
                            onePiecePlaceholder.setVisibility(View.GONE);
                        }
                    } else {
                        baseActivity.onRequestFailure(call);
                    }
                }
            }

            @Override
            public void onFailure(Call<OnePieceListResponse> call, Throwable t) {
                if (DynamicMainPageFragment.this.getActivity() != null) {
                    ((BaseActivity) DynamicMainPageFragment.this.getActivity()).showNetworkError(call);
                }
            }
        });
    }

    /**
     * Fills the news banner after an async news section is added. An accepted but empty list keeps
     * the placeholder visible and the banner empty.
     */
    void loadHomeNews() {
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        CommonApiService commonApiService = retrofit.create(CommonApiService.class);
        Call<GetHomeNewsResponse> call = commonApiService.getHomeNews(new BaseRequest());
        call.enqueue(new Callback<GetHomeNewsResponse>() {
            @Override
            public void onResponse(Call<GetHomeNewsResponse> call, Response<GetHomeNewsResponse> response) {
                if (getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) DynamicMainPageFragment.this.getActivity();
                    if (response.isSuccessful()) {
                        if (baseActivity.checkResponse(response.body())) {
                            ArrayList<HomeNewsBean> homeNewsBeanArrayList = response.body().getData();
                            if (homeNewsBeanArrayList != null && homeNewsBeanArrayList.size() > 0) {
                                newsPlaceholder.setVisibility(View.GONE);
                                setNewsData(homeNewsBeanArrayList);
                            }
                        }
                    } else {
                        baseActivity.onRequestFailure(call);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetHomeNewsResponse> call, Throwable t) {
                // A failed news request also stops the spinner, even though the config response
                // normally stops it too.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
                handleRequestFailure(call);
            }
        });
    }

    /**
     * Fills the recommended-goods banner for an async "mall" section. The placeholder hides only
     * when at least one item arrives.
     */
    void loadRecommendedGoods() {
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        CommonApiService commonApiService = retrofit.create(CommonApiService.class);
        Call<GetRecommendedGoodsResponse> call = commonApiService.getRecommendedGoods(new BaseRequest());
        call.enqueue(new Callback<GetRecommendedGoodsResponse>() {
            @Override
            public void onResponse(Call<GetRecommendedGoodsResponse> call, Response<GetRecommendedGoodsResponse> response) {
                if (getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) DynamicMainPageFragment.this.getActivity();
                    if (response.isSuccessful()) {
                        if (baseActivity.checkResponse(response.body())) {
                            ArrayList<RecommendedGoods> recommendedGoodsArrayList = response.body().getData();
                            if (recommendedGoodsArrayList != null && recommendedGoodsArrayList.size() > 0) {
                                recGoodsPlaceholder.setVisibility(View.GONE);
                                setRecommendedGoods(recommendedGoodsArrayList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetRecommendedGoodsResponse> call, Throwable t) {
                handleRequestFailure(call);
            }
        });
    }

    /**
     * Requests a string and stores it as the WebConfig access token. loadData calls this only
     * while WebConfig reports no token, so each refresh asks again until one is stored.
     */
    void loadInjectJs() {
        Retrofit retrofit = APIServiceGenerator.getRetrofit();
        CommonApiService commonApiService = retrofit.create(CommonApiService.class);
        Call<CommonStrResponse> call = commonApiService.getInjectJs(new BaseRequest());
        call.enqueue(new Callback<CommonStrResponse>() {
            @Override
            public void onResponse(Call<CommonStrResponse> call, Response<CommonStrResponse> response) {
                if (getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) DynamicMainPageFragment.this.getActivity();
                    if (response.isSuccessful()) {
                        if (baseActivity.checkResponse(response.body())) {
                            String accessToken = response.body().getData();
                            WebConfig.setAccessToken(accessToken);

                        }
                    }
                }
            }

            // A failure leaves the token unset, so the next loadData call requests it again.
            @Override
            public void onFailure(Call<CommonStrResponse> call, Throwable t) {
            }
        });
    }

    /**
     * currentItem selects the tab or page the free-get screen starts on. All calls in this
     * fragment pass 0.
     */
    void openFreeGetActivity(int currentItem) {
        Intent intent = new Intent(getActivity(), FreeGetActivity_.class);
        intent.putExtra("currentItem", currentItem);
        startActivity(intent);
    }

    /**
     * Same as openFreeGetActivity, and also passes the tapped item's id under "id".
     */
    void openFreeGetItem(int id, int currentItem) {
        Intent intent = new Intent(getActivity(), FreeGetActivity_.class);
        intent.putExtra("currentItem", currentItem);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Does nothing; loading starts from init and onRefresh instead.
     */
    @Override
    protected void onLazyLoad() {

    }

    /**
     * Reloads the config, the ads and, if needed, the token. The config response stops the
     * spinner.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Opens city selection. The chosen city comes back through a "markLoc" refresh event, which
     * updates cityText and reloads the page.
     */
    @Click(R.id.tv_city)
    void onLocateCityClick() {
        LocateCityActivity_.intent(this).start();
    }

    /**
     * Logged-out users go to login. Logged-in users with a stored access token send a sign-in
     * request, and a missing or empty token makes the tap do nothing.
     */
    @Click(R.id.tv_sign_in)
    void onSignInClick() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            String accessToken = CacheProxy.getWithDefault("accessToken", null);
            if (!TextUtils.isEmpty(accessToken)) {
                ((BaseActivity)getActivity()).showLoading();
                // Disabling the text blocks repeated taps while the request runs. Both callbacks
                // enable it again.
                signInText.setEnabled(false);
                APIServiceGenerator.getRetrofit().create(UserApiService.class)
                        .signIn(new SignInRequest(accessToken))
                        .enqueue(new Callback<SignInResponse>() {
                            @Override
                            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                                // Returns early if the fragment has been detached, leaving the
                                // view untouched.
                                BaseActivity activity = (BaseActivity) getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.dismissLoading();
                                // Loading is dismissed and the button re-enabled before the result
                                // is checked, so they recover whatever the outcome.
                                signInText.setEnabled(true);
                                if (response.isSuccessful()) {
                                    if (!activity.checkResponse(response.body())) {
                                        return;
                                    }
                                } else {
                                    activity.onRequestFailure(call);
                                }
                            }

                            @Override
                            public void onFailure(Call<SignInResponse> call, Throwable t) {
                                if (getActivity() == null) {
                                    return;
                                }
                                signInText.setEnabled(true);
                                ((BaseActivity)getActivity()).showNetworkError(call);
                            }
                        });
            }
        }
    }
}
