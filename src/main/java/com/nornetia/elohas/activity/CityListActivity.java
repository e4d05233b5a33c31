/*
 * Lets the user pick a city and hands it back to the calling screen as the "cityName" result
 * extra, with RESULT_OK. Setup builds a ListView of all cities under a header holding a
 * three-column hot-city grid. It then fetches the city list over Retrofit, falls back to the
 * cached list when the server returns none or fails, gives each city an index letter from its
 * pinyin and sorts by PinyinComparator. The side bar jumps to a letter's section, the search box
 * filters the rows and hides the header while it holds text, and the locate controls
 * reverse-geocode cached coordinates to refresh the current-city label. allCities is the one list
 * shared by the adapter, the loader and the filter.
 */
package com.nornetia.elohas.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.CityWithPinyinListAdapter;
import com.nornetia.elohas.adapter.HotCityAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.CityListRequest;
import com.nornetia.elohas.api.response.GetAllCitysResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.CityWithPinyin;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.CharacterParser;
import com.nornetia.elohas.utils.StringUtils;
import com.nornetia.elohas.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subclass CityListActivity_ injects the views, the extra and the click handlers marked here,
 * then calls afterViews once the content view is set.
 */
@EActivity(R.layout.activity_city_list)
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.lv_company_list)
    ListView cityListView;

    @ViewById(R.id.index_sidebar)
    SideBar sideBar;
    @ViewById(R.id.ll_no_data)
    LinearLayout emptyView;
    /**
     * hotCityEmptyView, hotCityRecycler and headerView are not injected; initAdapters looks them
     * up inside the inflated header layout.
     */
    LinearLayout hotCityEmptyView;
    @ViewById(R.id.search_view)
    EditText searchEdit;
    @ViewById(R.id.tv_current_city)
    TextView currentCityText;
    RecyclerView hotCityRecycler;
    View headerView;

    /**
     * Read through the generated subclass from the "city" intent extra. It is shown as the current
     * city, replaced by a relocation's city, and returned when that label is tapped.
     */
    @Extra
    String cityName;

    /**
     * The adapter is built on this same list object, and the loader appends into it, so rows
     * appear after notifyDataSetChanged without handing the adapter a new list.
     */
    private List<CityWithPinyin> allCities;
    private List<CityWithPinyin> hotCities;
    private CityWithPinyinListAdapter cityAdapter;
    private HotCityAdapter hotCityAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Indexed by the section number that the side bar passes to its touch listener.
     */
    private String[] sectionLetters;
    /**
     * Created in initGeoCoder and released in onDestroy.
     */
    private GeoCoder geoCoder;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Handed to the watcher so the search icon can be hidden while the box holds text.
        View searchIcon = findViewById(R.id.iv_search_icon);
        searchEdit.addTextChangedListener(new SearchTextWatcher(searchIcon));
        currentCityText.setText("当前：" + cityName);
        initAdapters();
    }

    @Override
    public void initListener() {

    }

    @AfterViews
    void afterViews() {
        // The order matters: initView creates both adapters before initGeoCoder starts the city
        // request, because the request's callback writes into them.
        initView();
        initGeoCoder();
        initOthers();
    }

    protected void initAdapters() {
        sectionLetters = sideBar.getLetters(SideBar.TYPE_WITH_HEADER);
        // Inflated with no parent; it becomes the list's header on the addHeaderView call below.
        headerView = View.inflate(this, R.layout.activity_city_list_header, null);
        hotCityEmptyView = ((LinearLayout)headerView.findViewById(R.id.ll_no_hotcity_data));
        hotCityRecycler = ((RecyclerView) headerView.findViewById(R.id.rv_container));

        allCities = new ArrayList<>();
        // allCities is still empty here, so these two calls do nothing; the parser and comparator
        // they would use are assigned on the next lines.
        setPinyinForCities(allCities);
        Collections.sort(allCities, pinyinComparator);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        cityAdapter = new CityWithPinyinListAdapter(this, allCities);
        // The header is added before setAdapter further down, an order that older ListView
        // versions require.
        cityListView.addHeaderView(headerView);

        // hotCities has not been loaded yet; the grid receives its rows through setNewData in the
        // loader's callback.
        hotCityAdapter = new HotCityAdapter(hotCities);
        hotCityRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        hotCityRecycler.setAdapter(hotCityAdapter);
        hotCityAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns the tapped hot city the same way a list row does, with "cityName" and
                // RESULT_OK.
                CityWithPinyin cityWithPinyin = hotCityAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("cityName", cityWithPinyin.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        cityListView.setAdapter(cityAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int section) {
                // Turns the touched side-bar index into the first adapter row with that letter;
                // for example, if sectionLetters[section] is "B", section becomes the row of the
                // first city indexed "B", or -1 when no city has that letter, which jumps back to
                // the top.
                section = cityAdapter.getPositionForSection(sectionLetters[section].charAt(0));
                if (section != -1) {
                    // any list header precedes the city rows
                    cityListView.setSelection(cityListView.getHeaderViewsCount() + section);
                } else {
                    cityListView.setSelection(0);
                }
            }
        });
        cityListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter covers the header rows too, and the header was added without data,
        // so tapping it yields null and nothing is returned.
        CityWithPinyin city = (CityWithPinyin) parent.getAdapter().getItem(position);
        if (city == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("cityName", city.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Click(R.id.tv_current_city)
    void onCurrentCityClick() {
        Intent intent = new Intent();
        // Returns cityName as it stands: the launch extra, or the city from the last successful
        // relocation.
        intent.putExtra("cityName", cityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reverse geocodes the last cached coordinates. If nothing has been cached yet, the default
     * "0.0" strings give the point 0,0. The loading indicator is dismissed when the result
     * arrives.
     */
    private void requestReverseGeocode() {
        showLoading();
        String lng = CacheProxy.getWithDefault("longitude", "0.0");
        String lat = CacheProxy.getWithDefault("latitude", "0.0");
        // LatLng takes latitude first, then longitude.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(Double.valueOf(lat), Double.valueOf(lng))));
    }

    @Click({R.id.tv_tolocate, R.id.iv_relocate})
    void onLocateClick() {
        requestReverseGeocode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder that initGeoCoder created.
        geoCoder.destroy();
    }

    private void initGeoCoder() {
        // The city request is started before the geocoder exists; its callback arrives later on
        // the main thread.
        loadCityList();
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Forward-geocode results are not used; the listener only checks the result and
                // returns.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On a failed or empty result the method returns after dismissing the loading
                // indicator and keeps the current label.
                dismissLoading();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // The label changes only when the result carries at least one POI, and the city
                // comes from the address detail, not from the POIs.
                List<PoiInfo> poiInfos = result.getPoiList();
                if (poiInfos != null && poiInfos.size() > 0) {
                    cityName = result.getAddressDetail().city;
                    currentCityText.setText("当前：" + cityName);
                }
            }
        };

        // One listener receives both forward and reverse results.
        geoCoder.setOnGetGeoCodeResultListener(listener);
    }

    private void loadCityList() {
        showLoading();
        // Empty until a list with data has been received; a successful response then stores the
        // server's last-modify value here for the next request.
        String lastModify = CacheProxy.getWithDefault("all_city_last_modify", "");
        APIServiceGenerator.getRetrofit().create(AddressApiService.class).getAllCitys(new CityListRequest(lastModify)).
                enqueue(new Callback<GetAllCitysResponse>() {
                    @Override
                    public void onResponse(Call<GetAllCitysResponse> call, Response<GetAllCitysResponse> response) {
                        dismissLoading();
                        List<CityWithPinyin> list = null;
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                list = response.body().getData().getList();
                                ArrayList<CityWithPinyin> listHotCity = response.body().getData().getHot();
                                // An empty or missing list from the server means the cached
                                // "all_city" list is used; a list with data is cached along with
                                // its last-modify value.
                                if (list == null || list.size() <= 0) {
                                    list = (List<CityWithPinyin>) CacheProxy.get("all_city");
                                    if (list == null) {
                                        list = new ArrayList<CityWithPinyin>();
                                    }
                                } else {
                                    CacheProxy.put("all_city_last_modify", response.body().getData().getLastmodify());
                                    CacheProxy.put("all_city", list);
                                }

                                // The hot list is replaced on each successful load, but the grid
                                // is refreshed only when it has entries.
                                hotCities = listHotCity;
                                if (hotCities.size() > 0) {
                                    hotCityAdapter.setNewData(hotCities);
                                    hotCityAdapter.notifyDataSetChanged();
                                }

                                // Index letters are recomputed on every load, cached lists
                                // included, before sorting.
                                setPinyinForCities(list);

                                Collections.sort(list, pinyinComparator);
                                emptyView.setVisibility(StringUtils.isEmpty(list) ? View.VISIBLE : View.GONE);

                                hotCityEmptyView.setVisibility(StringUtils.isEmpty(hotCities) ? View.VISIBLE : View.GONE);

                                // Appends to the list the adapter already holds instead of
                                // replacing it.
                                allCities.addAll(list);
                                cityAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-2xx response falls back to the cached list, shows the hot-city
                            // empty view and reports a request error.
                            list = (List<CityWithPinyin>) CacheProxy.get("all_city");
                            if (list == null) {
                                list = new ArrayList<CityWithPinyin>();
                            }

                            setPinyinForCities(list);

                            Collections.sort(list, pinyinComparator);
                            emptyView.setVisibility(StringUtils.isEmpty(list) ? View.VISIBLE : View.GONE);

                            hotCityEmptyView.setVisibility(View.VISIBLE);

                            allCities.addAll(list);
                            cityAdapter.notifyDataSetChanged();

                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAllCitysResponse> call, Throwable t) {
                        // With no response at all, nothing is loaded and both empty views are
                        // shown.
                        showNetworkError(call);
                        emptyView.setVisibility(View.VISIBLE);
                        hotCityEmptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initOthers() {
    }

    /**
     * Sets each city's index letter from the first character of its name's pinyin; for example,
     * pinyin starting with "b" gives "B", while anything outside A to Z after upper-casing gives
     * "#".
     */
    private void setPinyinForCities(List<CityWithPinyin> cities) {
        Locale locale = Locale.getDefault();
        if (cities != null && cities.size()>0) {
            for (int i =0; i< cities.size(); i++) {
                CityWithPinyin city = cities.get(i);
                String name = city.getName();
                String firstLetter = characterParser.toPinyin(name).substring(0, 1).toUpperCase(locale);
                if (firstLetter.matches("[A-Z]")) {
                    city.setPinyin(firstLetter.toUpperCase(locale));
                } else {
                    city.setPinyin("#");
                }
            }
        }
    }

    /**
     * Suppressed because name.toUpperCase() below uses the default locale implicitly.
     */
    @SuppressLint("DefaultLocale")
    private void filterCities(String searchText) {
        List<CityWithPinyin> filteredCities = new ArrayList<CityWithPinyin>();
        if (TextUtils.isEmpty(searchText)) {
            // Empty text shows every city again; the sort below then reorders allCities itself in
            // place.
            filteredCities = allCities;
        } else {
            filteredCities.clear();
            Locale locale = Locale.getDefault();
            for (CityWithPinyin city : allCities) {
                String name = city.getName();
                // A city matches if its upper-cased name contains the text anywhere, or its
                // upper-cased pinyin starts with it; typing "b", for instance, keeps any city
                // whose pinyin begins with "B".
                if (name.toUpperCase().indexOf(searchText.toString().toUpperCase(locale)) != -1
                        || characterParser.toPinyin(name).toUpperCase(locale)
                        .startsWith(searchText.toString().toUpperCase(locale))) {
                    filteredCities.add(city);
                }
            }
        }
        Collections.sort(filteredCities, pinyinComparator);
        // The adapter is given the filtered list; the unfiltered rows stay in allCities.
        cityAdapter.setCities(filteredCities);
    }

    /**
     * Orders cities by index letter. "@" entries are placed first and "#" entries last, and other
     * entries are compared alphabetically by letter. Equal letters compare as equal.
     */
    public class PinyinComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            // Raw Comparator: the casts throw ClassCastException for anything that is not a
            // CityWithPinyin.
            return compareByPinyin((CityWithPinyin)object1, (CityWithPinyin)object2);
        }

        public int compareByPinyin(CityWithPinyin o1, CityWithPinyin o2) {
            // For example, "@" sorts before "A", "A" before "Z", and "Z" before "#"; two "#"
            // cities compare as equal.
            if (o1.getPinyin().equals(o2.getPinyin())) {
                return 0;
            } else if (o1.getPinyin().equals("@") || o2.getPinyin().equals("#")) {
                return -1;
            } else if (o1.getPinyin().equals("#") || o2.getPinyin().equals("@")) {
                return 1;
            } else {
                return o1.getPinyin().compareTo(o2.getPinyin());
            }
        }
    }

    /**
     * Keeps the header, the current-city label and the search icon in step with the search text,
     * and re-filters after every change.
     */
    class  SearchTextWatcher implements TextWatcher {
        private View searchIcon;

        public SearchTextWatcher(View searchIcon) {
            this.searchIcon = searchIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The header is removed on every keystroke. It is re-added only once the text becomes
            // empty.
            headerView.findViewById(R.id.rl_tab_rv_container).setVisibility(View.GONE);
            // The current-city label is hidden together with the header.
            findViewById(R.id.tv_current_city).setVisibility(View.GONE);
            // Removing a header that is not attached has no effect, so this can repeat on every
            // keystroke.
            cityListView.removeHeaderView(headerView);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon shows only while the box is empty.
            setViewVisible(s.length() == 0);
            filterCities(s.toString());
            if ("".equals(s.toString())) {
                // Clearing the box runs onTextChanged, which removes the header, before this adds
                // it back, so it is attached only once.
                cityListView.addHeaderView(headerView);
                headerView.findViewById(R.id.rl_tab_rv_container).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_current_city).setVisibility(View.VISIBLE);
            }
        }

        protected void setViewVisible(boolean visible) {
            // Visibility is set only when it differs from the wanted state.
            if ((searchIcon.getVisibility() == View.VISIBLE) != visible) {
                if (visible) {
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
