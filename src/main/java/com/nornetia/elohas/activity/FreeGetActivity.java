/*
 * Screen listing free-get campaigns in three tabs (in progress, about to begin, finished) under a
 * rotating ad banner, with an optional floating ad overlay. After views are bound, init runs
 * initData, initView and initListener in that order. initData reads the saved floating ad, and
 * initView builds one list fragment per state and shows that ad. initListener fires two ad-config
 * requests whose callbacks fill the banner and may replace the floating ad. The luckBagAd field is
 * shared by showAd, the ad click handler and the floating-ad callback.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.NormalFragmentAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetAdConfigRequest;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.config.PhoneScreen;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.AdConfig;
import com.nornetia.elohas.entity.AdvertisementOutput;
import com.nornetia.elohas.entity.LuckBagAd;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.NewFreeGetFragment_;
import com.nornetia.elohas.utils.ImageLoaderUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.OnBannerClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_free_get)
public class FreeGetActivity extends BaseActivity implements OnBannerClickListener {

    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewById(R.id.vp_free_get)
    ViewPager viewPager;
    @ViewById(R.id.cb_ads)
    CycleBanner cycleBanner;
    @ViewById(R.id.iv_ad)
    ImageView adImage;
    @ViewById(R.id.ll_ad_root)
    LinearLayout adRoot;

    LuckBagAd luckBagAd;

    /**
     * Follows the order of types in initView: 0 is process, 1 is coming, 2 is complete.
     */
    @Extra
    int currentItem = 0; // 刚进入显示的列表
    /**
     * Forwarded to every tab fragment as its "id" argument and stays 0 when the launcher sets
     * nothing.
     */
    @Extra
    int groupId = 0;

    @AfterViews
    void init() {
        // initData must run first because initView calls showAd, which reads the ad that initData
        // loads.
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {
        luckBagAd = WebConfig.getLuckBagAd();
    }

    @Override
    public void initView() {
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        // This order must match the titles array below, since the adapter pairs fragment i with
        // title i.
        List<String> types = Arrays.asList("process", "coming", "complete");
        for (String type: types) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putInt("id", groupId);
            NewFreeGetFragment_ fragment = new NewFreeGetFragment_();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        String[] titles = new String[] {getResources().getString(R.string.in_progress), getResources().getString(R.string.about_to_begin), getResources().getString(R.string.finished)};

        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of two keeps every tab alive, so switching tabs does not
        // rebuild their lists.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Set after the tab layout is attached so the selected tab follows the pager.
        viewPager.setCurrentItem(currentItem);

        showAd();

        // Banner height keeps a 360:750 ratio to screen width: 1080 px wide gives 1080*360/750 =
        // 518 px after integer division. Multiplying first keeps the ratio from truncating to
        // zero.
        cycleBanner.setLayoutParams(new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneScreen.screenWidth * 360 / 750));
        cycleBanner.layoutViews(this, PhoneScreen.screenWidth * 360 / 750);

    }

    private void showAd() {
        // The overlay shows only with an ad that has an image URL; every other case hides the
        // whole root.
        if (luckBagAd != null && !TextUtils.isEmpty(luckBagAd.getImg())) {
            ImageLoaderUtils.getInstance().loadImage(getApplicationContext(), adImage, luckBagAd.getImg(), R.drawable.icon_ad_red_p, 4);

            adRoot.setVisibility(View.VISIBLE);
        } else {
            adRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        loadAdBanner();
        loadFloatingAd();
    }

    /**
     * Hides the overlay without clearing luckBagAd, so a later floating-ad response that calls
     * showAd can make it visible again.
     */
    @Click(R.id.iv_ad_close)
    void onCloseAd() {
        adRoot.setVisibility(View.GONE);
    }

    @Click(R.id.iv_ad)
    void onAdClick() {
        // With no ad or no link, the tap does nothing.
        if (luckBagAd == null || TextUtils.isEmpty(luckBagAd.getLink())) {
            return;
        }
        NetUtils.openWebPage(this, luckBagAd.getLink(), luckBagAd.getTitle());
    }

    void loadAdBanner() {
        // The loading indicator is dismissed in onResponse whatever the HTTP status is.
        showLoading();
        CommonApiService apiService = APIServiceGenerator.getRetrofit().create(CommonApiService.class);
        apiService.getAdConfig(new GetAdConfigRequest("WX_MFL")).enqueue(new Callback<GenericBaseResponse<ArrayList<AdConfig>>>() {
            @Override
            public void onResponse(Call<GenericBaseResponse<ArrayList<AdConfig>>> call, Response<GenericBaseResponse<ArrayList<AdConfig>>> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    GenericBaseResponse<ArrayList<AdConfig>> genericBaseResponse = response.body();
                    // Missing or empty data leaves the banner as it was; the banner is made
                    // visible only when there is at least one entry.
                    if (genericBaseResponse != null && genericBaseResponse.getData() != null && genericBaseResponse.getData().size() > 0) {
                        ArrayList<AdConfig> adConfigs = genericBaseResponse.getData();
                        ArrayList<AdvertisementOutput> advertisementOutputs = new ArrayList<>();
                        for (AdConfig adConfig : adConfigs) {
                            // Each config becomes one banner slide of image URL, link and name, in
                            // server order.
                            advertisementOutputs.add(new AdvertisementOutput(adConfig.getImgUrl(), adConfig.getStatusLink(), adConfig.getName()));
                        }
                        cycleBanner.setAdvertisements(advertisementOutputs, FreeGetActivity.this);
                        cycleBanner.setVisibility(View.VISIBLE);
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<GenericBaseResponse<ArrayList<AdConfig>>> call, Throwable t) {
                showRequestFailed();
            }
        });
    }

    void loadFloatingAd() {
        CommonApiService apiService =  APIServiceGenerator.getRetrofit().create(CommonApiService.class);
        apiService.getAdConfig(new GetAdConfigRequest("CAPP_FREELIST_SUSPEND")).enqueue(new Callback<GenericBaseResponse<ArrayList<AdConfig>>>() {
            @Override
            public void onResponse(Call<GenericBaseResponse<ArrayList<AdConfig>>> call, Response<GenericBaseResponse<ArrayList<AdConfig>>> response) {
                if (response.isSuccessful()) {
                    GenericBaseResponse<ArrayList<AdConfig>> genericBaseResponse = response.body();
                    if (genericBaseResponse != null && genericBaseResponse.getData() != null && genericBaseResponse.getData().size() > 0) {
                        // Only the first returned config becomes the floating ad, and it
                        // overwrites whatever initData loaded.
                        AdConfig adConfig = genericBaseResponse.getData().get(0);
                        if (adConfig != null) {
                            luckBagAd = new LuckBagAd(adConfig.getImgUrl(), adConfig.getStatusLink(), adConfig.getName());
                            showAd();
                        }
                    } else {
                        // An empty list hides the overlay even if initData found an ad. A
                        // non-successful HTTP status leaves the overlay unchanged.
                        adRoot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GenericBaseResponse<ArrayList<AdConfig>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBannerClick(View view, Object object) {
        // The cast relies on the banner handing back one of the AdvertisementOutput items given to
        // it in loadAdBanner.
        AdvertisementOutput advertisementOutput = (AdvertisementOutput) object;
        String link = advertisementOutput.getLink();
        if (!TextUtils.isEmpty(link)) {
            NetUtils.openWebPage(this, link, advertisementOutput.getTitle());
        }

        // The click is recorded even when the link is empty and nothing opens; the id becomes a
        // string through concatenation.
        ActionBean click = new ActionBean("adv", "click",  advertisementOutput.getFreeid() + "", advertisementOutput.getLink(), true);
        CeltApplication.getInstance().addAction(click);
    }
}
