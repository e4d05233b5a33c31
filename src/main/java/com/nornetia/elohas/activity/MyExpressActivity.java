/*
 * Hosts three express-list tabs in a ViewPager and two ad slots. The first is a cycling banner
 * filled from one ad-config request. The second is a floating image ad that starts from WebConfig
 * and may be replaced by a second request. Location updates start in onCreate, before views are
 * bound, and only cache longitude and latitude through CacheProxy. afterViews runs initData,
 * initView and initListener in that order, so luckBagAd is loaded before showAdImage sets
 * visibility and both requests start once the views exist.
 */
package com.nornetia.elohas.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.ExpressFragmentAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetAdConfigRequest;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.config.PhoneScreen;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.AdConfig;
import com.nornetia.elohas.entity.AdvertisementOutput;
import com.nornetia.elohas.entity.CommonLocation;
import com.nornetia.elohas.entity.LuckBagAd;
import com.nornetia.elohas.fragment.BaseFragment;
import com.nornetia.elohas.fragment.ExpressFragment_;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.ImageLoaderUtils;
import com.nornetia.elohas.utils.LocationUtil;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.view.banner.CycleBanner;
import com.nornetia.elohas.view.banner.OnBannerClickListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_express)
public class MyExpressActivity extends BaseActivity implements LocationUtil.LocationListener ,OnBannerClickListener {

    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewById(R.id.vp_express)
    ViewPager viewPager;
    @ViewById(R.id.iv_ad)
    ImageView adImage;
    @ViewById(R.id.ll_ad_root)
    LinearLayout adRoot;
    @ViewById(R.id.cb_ads)
    CycleBanner adBanner;

    /**
     * The floating ad currently in effect: written by initData and by the suspend-ad response,
     * read by showAdImage and onAdClick.
     */
    LuckBagAd luckBagAd;

    /**
     * Index of the tab shown first, following the order of types in initView: 0 for "all", 1 for
     * "unpick", 2 for "picked".
     */
    @Extra
    int initialTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts before afterViews runs; onLocationChanged touches no views, so it does not depend
        // on binding having finished.
        startLocation();
    }

    @AfterViews
    void afterViews(){
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped with the same argument startLocation used.
        LocationUtil.getInstance("bd09ll").stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Click(R.id.iv_ad_close)
    void hideAd(){
        // Hiding is not permanent: a later showAdImage call, such as the one made by the
        // suspend-ad response, shows adRoot again if the ad has an image.
        adRoot.setVisibility(View.GONE);
    }

    @Click(R.id.iv_ad)
    void onAdClick(){
        // Ignored when there is no ad or the ad has an image but an empty link.
        if(luckBagAd != null && !TextUtils.isEmpty(luckBagAd.getLink())) {
            NetUtils.openWebPage(this, luckBagAd.getLink(), luckBagAd.getTitle());
        }
    }

    private void startLocation(){
        LocationUtil.getInstance("bd09ll").setLocationListener(this).start();
    }

    @Override
    public void initData() {
        luckBagAd = WebConfig.getLuckBagAd();
    }

    @Override
    public void initView() {
        // Each type goes to its own ExpressFragment_ under the "type" argument. The array order
        // fixes the tab order and what each initialTab value selects.
        String[] types = {"all", "unpick", "picked"};
        ArrayList<BaseFragment> expressFragments = new ArrayList<>();

        for(String type : types){
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            ExpressFragment_ expressFragment = new ExpressFragment_();
            expressFragment.setArguments(bundle);
            expressFragments.add(expressFragment);
        }

        ExpressFragmentAdapter expressFragmentAdapter = new ExpressFragmentAdapter(getSupportFragmentManager(),expressFragments);
        viewPager.setAdapter(expressFragmentAdapter);
        // With three pages, a limit of 2 keeps every tab's fragment alive whichever tab is
        // selected, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);

        // ViewPager clamps the index to the page range, so an initialTab of 5 opens the last tab.
        viewPager.setCurrentItem(initialTab);

        showAdImage();

        // Banner height keeps a 750:360 ratio to the screen width, using integer division: a
        // 1080-pixel-wide screen gives 1080 * 360 / 750 = 518.
        adBanner.setLayoutParams(new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,PhoneScreen.screenWidth * 360 / 750));
        adBanner.layoutViews(this,( PhoneScreen.screenWidth * 360 / 750 ));

        // Returning false for every event leaves all touch handling, including swipes, to the
        // ViewPager itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                }
                return false;
            }
        });

    }

    void showAdImage(){

        // Visibility depends only on the image URL, so an ad with an image but no link is shown
        // even though clicking it does nothing.
        if(luckBagAd != null && !TextUtils.isEmpty(luckBagAd.getImg())){
            adRoot.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().loadImage(this.getApplicationContext() ,adImage ,luckBagAd.getImg(),
                R.drawable.icon_ad_red_p, 4);
        } else{
            adRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationChanged(CommonLocation location) {
        // Updates that arrive after finish() are ignored, and a null location is skipped.
        if (!isFinishing()) {
            if (null != location) {
                LogUtils.debug("经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude());

                // Coordinates are turned into strings by concatenating with "" before caching.
                CacheProxy.put("longitude", "" + location.getLongitude());
                CacheProxy.put("latitude", "" + location.getLatitude());
            }
        }
    }

    @Override
    public void initListener() {
        requestBannerAds();
        requestSuspendAd();
    }

    /**
     * Shows loading while banner ads are fetched. The banner is made visible only when at least
     * one config arrives; an empty or missing list leaves it as laid out.
     */
    void requestBannerAds() {
        showLoading();
        APIServiceGenerator
                .getRetrofit()
                .create(CommonApiService.class)
                .getAdConfig(new GetAdConfigRequest("CAPP_PICK_LIST"))
                .enqueue(new Callback<GenericBaseResponse<ArrayList<AdConfig>>>() {
                    @Override
                    public void onResponse(Call<GenericBaseResponse<ArrayList<AdConfig>>> call,
                            Response<GenericBaseResponse<ArrayList<AdConfig>>> response) {
                        dismissLoading();
                        if (response.isSuccessful()) {
                            GenericBaseResponse<ArrayList<AdConfig>> adResponse = response.body();
                            if (adResponse != null && adResponse.getData() != null && adResponse.getData().size() > 0) {
                                ArrayList<AdConfig> adConfigs = adResponse.getData();
                                ArrayList<AdvertisementOutput> advertisements = new ArrayList<>();
                                // Each config becomes one banner item built from its image URL,
                                // status link and name, in server order.
                                for (AdConfig adConfig : adConfigs) {
                                    advertisements.add(new AdvertisementOutput(adConfig.getImgUrl(),
                                            adConfig.getStatusLink(), adConfig.getName()));
                                }
                                adBanner.setAdvertisements(advertisements, MyExpressActivity.this);
                                adBanner.setVisibility(View.VISIBLE);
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

    /**
     * Fetched without a loading indicator; the floating ad only ever takes the first config in the
     * list.
     */
    void requestSuspendAd() {
        APIServiceGenerator
                .getRetrofit()
                .create(CommonApiService.class)
                .getAdConfig(new GetAdConfigRequest("CAPP_PICKLIST_SUSPEND"))
                .enqueue(new Callback<GenericBaseResponse<ArrayList<AdConfig>>>() {
                    @Override
                    public void onResponse(Call<GenericBaseResponse<ArrayList<AdConfig>>> call,
                            Response<GenericBaseResponse<ArrayList<AdConfig>>> response) {
                        if (response.isSuccessful()) {
                            GenericBaseResponse<ArrayList<AdConfig>> adResponse = response.body();
                            if (adResponse != null && adResponse.getData() != null && adResponse.getData().size() > 0) {
                                AdConfig adConfig = adResponse.getData().get(0);
                                if (adConfig != null) {
                                    luckBagAd = new LuckBagAd(adConfig.getImgUrl(), adConfig.getStatusLink(),
                                            adConfig.getName());
                                    showAdImage();
                                }
                            } else {
                                // An empty or missing list hides the floating ad, even one
                                // supplied by WebConfig. An unsuccessful status leaves it as it
                                // was.
                                adRoot.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericBaseResponse<ArrayList<AdConfig>>> call, Throwable t) {
                        // a failed request leaves the floating ad unchanged
                    }
                });
    }

    @Override
    public void onBannerClick(View rootView, Object itemData) {

        // The cast assumes banner items are AdvertisementOutput, which is what requestBannerAds
        // passes to setAdvertisements.
        AdvertisementOutput advertisementOutput = (AdvertisementOutput)itemData;
        String link = advertisementOutput.getLink();
        if ( !TextUtils.isEmpty( link ) ){
            NetUtils.openWebPage( this, link, advertisementOutput.getTitle() );
        }

        // Recorded on every banner click, including clicks whose link was empty and opened
        // nothing. getFreeid is concatenated with "" so it is passed as text.
        ActionBean action = new ActionBean("adv",
                "click",
                advertisementOutput.getFreeid() + "",
                advertisementOutput.getLink(),
                true);
        CeltApplication.getInstance().addAction(action);

    }
}
