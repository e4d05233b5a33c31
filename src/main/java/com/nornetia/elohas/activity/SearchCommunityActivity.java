/*
 * Screen for choosing a residential community: it lists POI search results for a city, and tapping
 * a row reverse-geocodes that POI's location. initAll runs initData, which builds the adapter and
 * geocoder, reads the cached coordinates and installs the reverse-geocode callback. It then runs
 * initView, which sets up the city label, list, text watcher, row clicks and PoiSearch, and runs
 * the first city search. Every search result either replaces the adapter data or shows the no-data
 * layout. Typing runs a keyword search in the labelled city, and the city label opens
 * CityListActivity_ for a result that triggers a new search. selectedPoi is the shared state that
 * links a row tap to the reverse-geocode callback and to the markLocation response.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.SearchCommunityListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.MarkLocationRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lets the user pick a residential community from POI search results, then reverse-geocodes it and
 * records it either on the server (logged in) or in the local cache, and returns it to the caller
 * as "community".
 */
@EActivity(R.layout.activity_search_community_list)
public class SearchCommunityActivity extends BaseActivity {

    /**
     * Filled from the intent extra before the views are bound; null or empty makes initView fall
     * back to the shenzhen string.
     */
    @Extra("currentCity") String currentCity;
    @ViewById(R.id.tv_selected_city) TextView selectedCityView;
    @ViewById(R.id.search_view) ClearEditText searchView;
    @ViewById(R.id.ll_no_data) LinearLayout noDataLayout;
    @ViewById(R.id.lv_city_list) RecyclerView cityListView;

    SearchCommunityListAdapter adapter;
    CeltApplication application;

    /**
     * Set on each row tap and read later by the reverse-geocode callback and the markLocation
     * response, so it always holds the last tapped row.
     */
    PoiInfo selectedPoi;

    /**
     * Request code for CityListActivity_, matched in onActivityResult.
     */
    private final static int cityRequestCode = 401;
    private GeoCoder geoCoder;
    private List<PoiInfo> poiList;
    private PoiSearch poiSearch;
    /**
     * The user's own coordinates as cached strings, sent in markLocation next to the chosen POI's
     * coordinates.
     */
    private String longitude;
    private String latitude;

    @AfterViews
    void initAll() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {
        application = (CeltApplication) getApplication();
        poiList = new ArrayList<>();

        adapter = new SearchCommunityListAdapter(poiList);

        geoCoder = GeoCoder.newInstance();

        // If nothing is cached under a key, the default "0.0" is used.
        longitude = CacheProxy.getWithDefault("longitude", "0.0");
        latitude = CacheProxy.getWithDefault("latitude", "0.0");

        // The forward-geocode callback does nothing with its result; only the reverse-geocode
        // callback below acts.
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if( result != null && result.error != SearchResult.ERRORNO.NO_ERROR ) {
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A missing result or one that carries an error ends here without reading its
                // address detail.
                if( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
                    dismissLoading();
                    return;
                }
                // The loading indicator is cleared on both the error path and the success path.
                dismissLoading();
                ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();

                if( isLoggedIn() ) {
                    // District and province are cached before the server request, so they stay
                    // saved even when markLocation fails.
                    CacheProxy.put("KEY_SELECTEDDISTRICT", addressComponent.district);
                    CacheProxy.put("KEY_SELECTEDPROVINCE", addressComponent.province);
                    // Argument order: the user's cached longitude and latitude, then the POI name,
                    // city, province and district, then the POI's own longitude and latitude as
                    // strings.
                    markLocation(
                            longitude,
                            latitude,
                            selectedPoi.name,
                            addressComponent.city,
                            addressComponent.province,
                            addressComponent.district,
                            String.valueOf(selectedPoi.location.longitude),
                            String.valueOf(selectedPoi.location.latitude)
                    );
                } else {
                    // The format is province@city@district@name; for example Guangdong, Shenzhen,
                    // Nanshan and X give "Guangdong@Shenzhen@Nanshan@X". It matches what
                    // markLocation stores after the server accepts.
                    CacheProxy.put(
                            "markloc",
                            addressComponent.province + "@" + addressComponent.city + "@" + addressComponent.district + "@" + selectedPoi.name
                    );
                    // The event is posted after the cache write, so a subscriber that reads
                    // "markloc" sees the new value.
                    EventBus.getDefault().post(new RefreshEvent("markLoc"));
                    application.setLocationPending(false);
                    // The caller gets the tapped PoiInfo under "community"; when not logged in, no
                    // server request is made.
                    setResult(RESULT_OK, new Intent().putExtra("community", selectedPoi));
                    finish();
                }
            }
        };

        geoCoder.setOnGetGeoCodeResultListener(listener);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; geoCoder and poiSearch are created in initData and initView,
        // so this relies on initAll having run.
        geoCoder.destroy();
        poiSearch.destroy();
    }

    private void searchNearby() {
        showLoading();
        String cachedLongitude = (String) CacheProxy.get("longitude");
        String cachedLatitude = (String) CacheProxy.get("latitude");
        poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(Float.valueOf(cachedLatitude), Float.valueOf(cachedLongitude))).pageNum(0).keyword("小区").pageCapacity(30).radius(3000));
    }

    private void searchByKeyword(String keyword) {
        showLoading();
        // Searches in whatever city the label shows now, asking for the first page of up to 30
        // results; they arrive in onGetPoiResult.
        poiSearch.searchInCity(new PoiCitySearchOption().city(selectedCityView.getText().toString()).keyword(keyword).pageNum(0).pageCapacity(30));
    }

    private void searchInCity(String cityName) {
        showLoading();
        // Like the keyword search, but the city comes from the argument and the keyword is fixed
        // to "小区".
        poiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword("小区").pageNum(0).pageCapacity(30));
    }

    @Override
    public void initView() {
        if( !TextUtils.isEmpty(currentCity) ) {
            selectedCityView.setText(currentCity);
        } else {
            selectedCityView.setText(getString(R.string.shenzhen));
        }
        cityListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created in initData, so initData must run before initView.
        cityListView.setAdapter(adapter);

        View searchIconView = findViewById(R.id.iv_search_icon);

        searchView.addTextChangedListener(new SearchTextWatcher(searchIconView));

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, which is the list from the most
                // recent setNewData.
                PoiInfo poiInfo = adapter.getData().get(position);
                CacheProxy.put("SELECTEDCITY", poiInfo.city);
                CacheProxy.put("KSELECTEDCOMMUNITY", poiInfo.name);
                selectedPoi = poiInfo;
                // LatLng takes latitude first; the result is handled by the listener installed in
                // initData.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(poiInfo.location.latitude, poiInfo.location.longitude)));
            }
        });

        // poiSearch and its listener must exist before the first search at the end of initView.
        poiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override public void onGetPoiResult(PoiResult poiResult) {
                dismissLoading();
                List<PoiInfo> pois = poiResult.getAllPoi();
                // A null list and an empty list both take the no-data branch.
                if (pois != null && pois.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    // poiList is pointed at the new result list as well as handed to setNewData,
                    // so later clear() calls act on this list.
                    poiList = pois;
                    adapter.setNewData(poiList);
                    adapter.notifyDataSetChanged();
                } else {
                    poiList.clear();
                    adapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                dismissLoading();
            }
            @Override public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                dismissLoading();
            }
        };
        poiSearch.setOnGetPoiSearchResultListener(listener);

        // The first search uses the label text, which is currentCity or the fallback city.
        searchInCity(selectedCityView.getText().toString());

    }

    /**
     * Posts the chosen community to the server. On a successful response whose body passes
     * checkResponse, it saves "markloc", clears the pending flag, posts the refresh event and
     * returns selectedPoi to the caller. Any other outcome shows a toast and keeps the screen
     * open.
     */
    private void markLocation(String longitude, String latitude, final String poiName, final String city, final String province, final String district, String poiLongitude, String poiLatitude) {
        showLoading();
        AddressApiService service = APIServiceGenerator.getRetrofit().create(AddressApiService.class);
        MarkLocationRequest request = new MarkLocationRequest(longitude, latitude, poiName, city, province, district, poiLongitude, poiLatitude);
        final Call<BaseResponse> subRequest = service.markLocation(request);
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers these
        // callbacks on the main thread, so they can touch views and call finish.
        subRequest.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    // The cache and event below are updated only when the response body passes
                    // the check.
                    if(!checkResponse( response.body() )) {
                        return;
                    }
                    CacheProxy.put("markloc", province + "@" + city + "@" + district + "@" + poiName);
                    application.setLocationPending(false);
                    EventBus.getDefault().post(new RefreshEvent("markLoc"));
                    setResult(RESULT_OK, new Intent().putExtra("community", selectedPoi));
                    finish();
                } else {
                    // A non-2xx response leaves the activity open so the user can pick again.
                    ToastUtils.show(SearchCommunityActivity.this, getResources().getString(R.string.request_error));
                }
            }
            @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNetworkError(call);
                ToastUtils.show(SearchCommunityActivity.this, getResources().getString(R.string.request_error));
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Click(R.id.tv_selected_city)
    void openCityList() {
        // The current label text is sent as the "city" extra, and the reply comes back in
        // onActivityResult under code 401.
        CityListActivity_.intentFor(this).extra("city", selectedCityView.getText().toString()).startForResult(cityRequestCode);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code other than RESULT_CANCELED is handled, not only RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            if (cityRequestCode == requestCode) {
                String city = data.getStringExtra("cityName");
                // A null or empty city name leaves both the label and the list unchanged.
                if(city != null && !TextUtils.isEmpty(city)) {
                    selectedCityView.setText(city);
                    searchInCity(city);
                }
            }
        }
    }

    /**
     * Runs on every edit of the search field: it shows the search icon only for an empty field and
     * runs a keyword search for any text that is not blank.
     */
    class SearchTextWatcher implements TextWatcher {
        private View searchIconView;
        public SearchTextWatcher(View searchIconView) {
            this.searchIconView = searchIconView;
        }
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(final Editable s) {
            // The icon check uses the raw length, while the branch below trims. For example, "  "
            // has length 2, so the icon is hidden, but it trims to "" and the list is cleared.
            setSearchIconVisible(s.length() == 0);
            if ("".equals(s.toString().trim())) {
                poiList.clear();
                adapter.notifyDataSetChanged();
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                // The untrimmed text is searched, and each edit sends a new request.
                searchByKeyword(s.toString());
            }
        }

        protected void setSearchIconVisible(boolean visible) {
            // Visibility changes only when the current state differs from the requested one, and a
            // hidden icon is set to GONE.
            if (searchIconView.getVisibility() == View.VISIBLE != visible) {
                if (visible) {
                    searchIconView.setVisibility(View.VISIBLE);
                } else {
                    searchIconView.setVisibility(View.GONE);
                }
            }
        }

    }

}
