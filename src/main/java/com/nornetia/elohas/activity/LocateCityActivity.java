/*
 * Lets the user pick a community and its city, using the Baidu map SDK to reverse-geocode
 * coordinates and to search a city for communities, and stores the choice through CacheProxy. init
 * runs initServices, which loads the cached city and coordinates and wires listeners to the
 * GeoCoder and PoiSearch, then initView, which shows a cached choice or reverse-geocodes the
 * stored coordinates. The flags reverseGeocodePending and updateLocationView are set before each
 * request and read in its callback. A finished choice is cached as
 * province@city@district@community under markloc, uploaded when logged in, and announced with a
 * markLoc RefreshEvent.
 */
package com.nornetia.elohas.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.CommunityListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.MarkLocationRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.CharacterParser;
import com.nornetia.elohas.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_locate_city_list)
public class LocateCityActivity extends BaseActivity {

    @ViewById(R.id.lv_city_list)
    RecyclerView listView;

    @ViewById(R.id.ll_no_data)
    LinearLayout noDataLayout;

    @ViewById(R.id.tv_selected_city)
    TextView selectedCityView;

    @ViewById(R.id.tv_current_location)
    TextView currentLocationView;

    @ViewById(R.id.tv_nearby_community)
    TextView nearbyCommunityView;

    @ViewById(R.id.tv_cancel)
    TextView cancelView;

    private CommunityListAdapter adapter;
    /**
     * List currently shown by adapter; replaced by each successful search or lookup and cleared
     * when one finds nothing.
     */
    private List<PoiInfo> poiList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private PoiSearch poiSearch;
    /**
     * Coordinates stay as the strings read from CacheProxy (default "0.0") and are parsed only
     * when a reverse geocode is sent; city, district and province come from the last
     * reverse-geocode result.
     */
    private String latitude, longitude, city, district, province;
    /**
     * Community whose name and coordinates are uploaded; set by a lookup, a row click or a
     * returned search pick.
     */
    private PoiInfo selectedPoi;
    private GeoCoder geoCoder;
    /**
     * True from reverseGeocodeCurrent until a successful result arrives; while false, a
     * reverse-geocode result is taken as the answer to a row click and completes the choice.
     */
    private boolean reverseGeocodePending = false;
    /**
     * When true, lookup and search results also rewrite the current-location text, or show a
     * failure text when nothing is found.
     */
    private boolean updateLocationView;
    /**
     * Set only when no choice is cached; it makes the confirm row save the shown city and
     * community instead of just closing.
     */
    private boolean markMode = false;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A cached markloc string wins over a cached community name; with neither, markMode starts
        // and the stored coordinates are reverse-geocoded so the list fills with nearby
        // communities.
        if (isLoggedIn()) {
            String markloc = CacheProxy.getWithDefault("markloc", "");
            String[] mark = markloc.split("@");
            if (!TextUtils.isEmpty(markloc)) {
                noDataLayout.setVisibility(View.VISIBLE);
                // markloc is province@city@district@community, so index 1 is the city and the last
                // part the community: "P@C@D@X" shows C and X. A value without @ splits into one
                // part and falls back to the default city string.
                if (mark.length >= 2) {
                    selectedCityView.setText(mark[1]);
                    currentLocationView.setText(mark[mark.length - 1]);
                } else {
                    selectedCityView.setText(getString(R.string.shenzhen));
                    currentLocationView.setText("");
                }
            } else {
                String selectedCommunity = CacheProxy.getWithDefault("KSELECTEDCOMMUNITY", "");
                if (!TextUtils.isEmpty(selectedCommunity)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    currentLocationView.setText(selectedCommunity);
                } else {
                    markMode = true;
                    reverseGeocodeCurrent(true);
                }
            }
        } else {

            String selectedCommunity = CacheProxy.getWithDefault("KSELECTEDCOMMUNITY", "");
            if (!TextUtils.isEmpty(selectedCommunity)) {
                noDataLayout.setVisibility(View.VISIBLE);
                currentLocationView.setText(selectedCommunity);
            } else {
                markMode = true;
                reverseGeocodeCurrent(true);
            }
        }
        initCommunityList();
    }

    @Override
    public void initListener() {

    }

    @AfterViews
    void init() {
        // initServices must come first, because initView may call reverseGeocodeCurrent, which
        // needs geoCoder, its listener and the coordinates loaded there.
        initServices();
        initView();
    }

    protected void initCommunityList() {
        poiList = new ArrayList<>();
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        // poiList is still empty here, so neither call reorders anything; the list stays empty
        // until a search or lookup replaces it.
        sortByInitial(poiList);
        Collections.sort(poiList, pinyinComparator);
        characterParser = CharacterParser.getInstance();
        adapter = new CommunityListAdapter(poiList);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row click caches its city and name, then reverse-geocodes its position; with
                // reverseGeocodePending false the listener treats that result as this choice and
                // finishes it using selectedPoi.
                PoiInfo info = adapter.getData().get(position);
                CacheProxy.put("SELECTEDCITY", info.city);
                CacheProxy.put("KSELECTEDCOMMUNITY", info.name);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(info.location.latitude, info.location.longitude)));
                selectedPoi = info;
            }
        });

    }

    /**
     * Sends the chosen community with the device coordinates and the community's own coordinates.
     * A successful HTTP response that passes checkResponse caches the same markloc string as the
     * offline path, posts markLoc and closes the screen; an HTTP error or network failure shows a
     * toast and keeps it open.
     */
    private void uploadLocation(String longitude, String latitude, String community, String city, String province,
                                String district, String addressLng, String addressLat) {


        showLoading();
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .markLocation(new MarkLocationRequest(longitude, latitude, community, city, province, district, addressLng, addressLat))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dismissLoading();
                        if (response.isSuccessful()) {
                            // When checkResponse rejects the body, nothing is cached and the
                            // screen stays open.
                            if (!checkResponse(response.body())) {
                                return;
                            }
                            //提交成功
                            CacheProxy.put("markloc", province + "@" + city + "@" + district + "@" + community);
                            EventBus.getDefault().post(new RefreshEvent("markLoc"));
                            finish();
                        } else {
                            ToastUtils.show(LocateCityActivity.this, getResources().getString(R.string.request_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtils.show(LocateCityActivity.this, getResources().getString(R.string.request_error));
                        showNetworkError(call);
                    }
                });
    }


    private void initServices() {
        String cityName = CacheProxy.getWithDefault("SELECTEDCITY", getResources().getString(R.string.shenzhen));
        // The second check also replaces an empty cached value with the default city string.
        cityName = TextUtils.isEmpty(cityName) ? getResources().getString(R.string.shenzhen) : cityName;
        selectedCityView.setText(cityName);
        currentLocationView.setText(getResources().getString(R.string.gaining));
        // Missing coordinates default to "0.0", which parse to 0.0 when the reverse geocode is
        // sent.
        longitude = CacheProxy.getWithDefault("longitude", "0.0");
        latitude = CacheProxy.getWithDefault("latitude", "0.0");
        poiSearch = PoiSearch.newInstance();
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener geocodeListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Loading is dismissed for every result; a failed result also shows a toast.
                dismissLoading();
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // A pending flag means this result answers reverseGeocodeCurrent: its nearby
                    // POIs become the list, the first one becomes selectedPoi, and province and
                    // district are cached for a later confirm.
                    if (reverseGeocodePending) {
                        List<PoiInfo> poiInfoListForReverseGeocoding = result.getPoiList();
                        if (poiInfoListForReverseGeocoding != null && poiInfoListForReverseGeocoding.size() > 0) {
                            district = result.getAddressDetail().district;
                            province = result.getAddressDetail().province;
                            city = result.getAddressDetail().city;
                            CacheProxy.put("KEY_SELECTEDDISTRICT", district);
                            CacheProxy.put("KEY_SELECTEDPROVINCE", province);
                            selectedPoi = poiInfoListForReverseGeocoding.get(0);
                            selectedCityView.setText(city);
                            noDataLayout.setVisibility(View.GONE);
                            // The new list is given to the adapter, sorted in place, and then the
                            // adapter is told to redraw.
                            poiList = poiInfoListForReverseGeocoding;
                            adapter.setNewData(poiList);
                            Collections.sort(poiList, pinyinComparator);
                            adapter.notifyDataSetChanged();
                            if (updateLocationView) {
                                currentLocationView.setText(poiList.get(0).name);
                            }

                        } else {
                            // With no nearby POIs the list is emptied and the city view falls back
                            // to the cached or default city.
                            poiList.clear();
                            if (updateLocationView) {
                                currentLocationView.setText("获取失败");
                            }
                            String cityName = CacheProxy.getWithDefault("SELECTEDCITY", getResources().getString(R.string.shenzhen));
                            cityName = TextUtils.isEmpty(cityName) ? getResources().getString(R.string.shenzhen) : cityName;
                            selectedCityView.setText(cityName);
                            adapter.notifyDataSetChanged();
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        // Cleared after a successful lookup, with or without POIs, so the next
                        // result, such as one from a row click, takes the choice branch below.
                        reverseGeocodePending = false;
                    } else {
                        //选择小区
                        city = result.getAddressDetail().city;
                        district = result.getAddressDetail().district;
                        province = result.getAddressDetail().province;
                        CacheProxy.put("KEY_SELECTEDDISTRICT", district);
                        CacheProxy.put("KEY_SELECTEDPROVINCE", province);
                        CacheProxy.put("SELECTEDCITY", city);
                        // A logged-in choice closes the screen only once the server accepts it;
                        // otherwise it is cached locally in markloc format and the screen closes
                        // at once.
                        if (isLoggedIn()) {
                            uploadLocation(longitude, latitude, selectedPoi.name, city, province, district,
                                    String.valueOf(selectedPoi.location.longitude), String.valueOf(selectedPoi.location.latitude));
                        } else {
                            CacheProxy.put("markloc", province + "@" + city + "@" + district + "@" + selectedPoi.name);
                            EventBus.getDefault().post(new RefreshEvent("markLoc"));
                            finish();
                        }
                    }

                } else {
                    ToastUtils.show(LocateCityActivity.this, getResources().getString(R.string.request_error));
                }
            }
        };

        OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                dismissLoading();
                // Only searchCommunities issues these searches, and both its callers pass false,
                // so here selectedPoi and the current-location text keep the values set before the
                // search.
                List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                if (poiInfoList != null && poiInfoList.size() > 0) {
                    if (updateLocationView) {
                        selectedPoi = poiInfoList.get(0);
                    }
                    // The city view follows the first result's city regardless of
                    // updateLocationView.
                    selectedCityView.setText(poiInfoList.get(0).city);
                    noDataLayout.setVisibility(View.GONE);
                    poiList = poiInfoList;
                    adapter.setNewData(poiList);
                    Collections.sort(poiList, pinyinComparator);
                    adapter.notifyDataSetChanged();
                    if (updateLocationView) {
                        currentLocationView.setText(selectedPoi.name);
                    }
                } else {
                    poiList.clear();
                    if (updateLocationView) {
                        currentLocationView.setText("获取失败");
                    }
                    adapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                dismissLoading();
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                dismissLoading();
                if (poiIndoorResult != null && poiIndoorResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }
        };


        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        geoCoder.setOnGetGeoCodeResultListener(geocodeListener);

    }

    /**
     * Marks the lookup pending so its result refreshes the nearby list instead of completing a
     * choice. LatLng takes latitude first; a cached coordinate that is not a number makes
     * Double.valueOf throw NumberFormatException.
     */
    private void reverseGeocodeCurrent(boolean updateLocationView) {
        this.updateLocationView = updateLocationView;
        showLoading();
        reverseGeocodePending = true;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search and geocode objects created in initServices.
        poiSearch.destroy();
        geoCoder.destroy();
    }

    @Click(R.id.tv_selected_city)
    void onSelectCityClicked() {
        // Passes the shown city as the "city" extra; the picked name comes back through
        // onActivityResult under REQUEST_CITY.
        CityListActivity_.intentFor(this).extra("city", selectedCityView.getText().toString()).startForResult(REQUEST_CITY);
    }

    @Click({R.id.tv_tolocate, R.id.iv_relocate})
    void onLocateClicked() {
        // Relocating passes false, so only the nearby list and city are refreshed and the
        // current-location text is kept.
        reverseGeocodeCurrent(false);
    }

    @Click(R.id.rl_community)
    void onConfirmClicked() {

        // Outside markMode a selection is already cached, so confirming just closes. In markMode
        // the shown city and location texts become the selection, and a logged-in user also needs
        // selectedPoi for its coordinates or gets an error toast.
        if (markMode) {
            if (isLoggedIn() && selectedPoi == null) {
                ToastUtils.show(LocateCityActivity.this, getResources().getString(R.string.request_error));
                return;
            }

            CacheProxy.put("SELECTEDCITY", selectedCityView.getText().toString());
            CacheProxy.put("KSELECTEDCOMMUNITY", currentLocationView.getText().toString());
            String longitude = (String) CacheProxy.get("longitude");
            String latitude = (String) CacheProxy.get("latitude");
            if (isLoggedIn()) {

                uploadLocation(longitude, latitude, currentLocationView.getText().toString(), selectedCityView.getText().toString(),
                        (String) CacheProxy.get("KEY_SELECTEDPROVINCE"),
                        (String) CacheProxy.get("KEY_SELECTEDDISTRICT"),
                        String.valueOf(selectedPoi.location.longitude), String.valueOf(selectedPoi.location.latitude));
                // This event is posted as soon as the request is queued; uploadLocation posts
                // markLoc again on success.
                EventBus.getDefault().post(new RefreshEvent("markLoc"));
            } else {
                // Province and district come from the values cached by the last reverse geocode,
                // in the same order initView splits.
                CacheProxy.put("markloc", (String) CacheProxy.get("KEY_SELECTEDPROVINCE") + "@" + selectedCityView.getText().toString() + "@" +
                        (String) CacheProxy.get("KEY_SELECTEDDISTRICT") + "@" + currentLocationView.getText().toString());
                EventBus.getDefault().post(new RefreshEvent("markLoc"));
                finish();
            }
        } else {
            finish();
        }
    }

    @Click(R.id.tv_cancel)
    void onCancelClicked() {
        finish();
    }

    @Click(R.id.search_view)
    void onSearchCommunityClicked() {
        // The chosen community comes back as a PoiInfo parcelable under REQUEST_COMMUNITY.
        SearchCommunityActivity_.intentBuilder(this).extra("currentCity", selectedCityView.getText().toString()).startForResult(REQUEST_COMMUNITY);
    }

    /**
     * Searches the given city for the fixed keyword, first page only, at most 30 results; the
     * answer arrives in onGetPoiResult.
     */
    private void searchCommunities(String city, boolean updateLocationView) {
        this.updateLocationView = updateLocationView;
        showLoading();
        poiSearch.searchInCity((new PoiCitySearchOption())
                .city(city)
                .keyword("小区")
                .pageNum(0)
                .pageCapacity(30));

    }

    /**
     * Request codes matched in onActivityResult; they must stay distinct.
     */
    private static final int REQUEST_CITY = 401;
    private static final int REQUEST_COMMUNITY = 402;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled is handled, so data must be present and carry the extra
        // for its request code.
        if (resultCode != RESULT_CANCELED) {
            if (REQUEST_CITY == requestCode) {
                String cityName = data.getStringExtra("cityName");
                if (cityName != null && !TextUtils.isEmpty(cityName)) {
                    selectedCityView.setText(cityName);
                    searchCommunities(cityName, false);
                }
            } else if (REQUEST_COMMUNITY == requestCode) {
                PoiInfo poiInfo = data.getParcelableExtra("community");
                selectedPoi = poiInfo;
                selectedCityView.setText(poiInfo.city);
                currentLocationView.setText(poiInfo.name);
                // Reloads the community's city list without touching the location text just set
                // from the pick.
                searchCommunities(poiInfo.city, false);
            }
        }
    }

    /**
     * Takes each name's first pinyin letter, upper-cased in the default locale, and tests it
     * against A–Z; the list itself is not changed.
     */
    private void sortByInitial(List<PoiInfo> poiList) {
        Locale locale = Locale.getDefault();
        if (poiList != null && poiList.size() > 0) {
            for (int i = 0; i < poiList.size(); i++) {
                String name = poiList.get(i).name;
                String sortString = characterParser.toPinyin(name).substring(0, 1).toUpperCase(locale);
                if (sortString.matches("[A-Z]")) {
                }
            }
        }
    }

    /**
     * 根据传入的关键字过滤数据并更新CommunityListAdapter
     */
    @SuppressLint("DefaultLocale")
    private void filterCommunities(String filterStr) {
        // An empty filter reuses poiList itself, so the sort below reorders that list. Otherwise a
        // name is kept when its upper-cased form contains the filter or its pinyin starts with it:
        // filter "ab" keeps a name whose pinyin begins "AB".
        List<PoiInfo> filteredCommunities = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filteredCommunities = poiList;
        } else {
            filteredCommunities.clear();
            Locale locale = Locale.getDefault();
            for (PoiInfo poi : poiList) {
                String name = poi.name;
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase(locale)) != -1 || characterParser.toPinyin(name).toUpperCase(locale).startsWith(filterStr.toString().toUpperCase(locale))) {
                    filteredCommunities.add(poi);
                }
            }
        }

        Collections.sort(filteredCommunities, pinyinComparator);
        adapter.setNewData(filteredCommunities);
    }

    /**
     * Orders POIs by their raw name strings rather than by pinyin.
     */
    public class PinyinComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            PoiInfo p1 = (PoiInfo) o1;
            PoiInfo p2 = (PoiInfo) o2;
            return comparePoi(p1, p2);
        }

        /**
         * A name equal to "@" sorts first and "#" last; otherwise String.compareTo decides, so "@"
         * against "A" gives -1 and "#" against "A" gives 1. Prefixing "" turns a null name into
         * the text "null" instead of throwing.
         */
        public int comparePoi(PoiInfo p1, PoiInfo p2) {
            if (("" + p1.name).equals("@")
                    || ("" + p2.name).equals("#")) {
                return -1;
            } else if (("" + p1.name).equals("#")
                    || ("" + p2.name).equals("@")) {
                return 1;
            } else {
                return ("" + p1.name).compareTo(("" + p2.name));
            }

        }

    }

}
