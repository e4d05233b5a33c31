/*
 * Edits an existing consignee address or creates a new one. The form holds a name, a mobile
 * number, a province/city/area chosen from three chained wheel pickers, and one of two address
 * kinds: free text, or an e-station terminal picked on a search screen. Every area list comes from
 * the same level-area request keyed by a parent id, chained province → city → area, and a mode
 * string decides what happens once the areas arrive. Wheel choices are staged in the pending
 * fields and committed to the selected fields only on confirm. Saving sends the address only when
 * it differs from the one passed in. The feature extra then decides whether to finish, submit a
 * free-apply request for the merchandise, or return the address id to the caller.
 */
package com.nornetia.elohas.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.AddressEditRequest;
import com.nornetia.elohas.api.request.FreeApplyRequest;
import com.nornetia.elohas.api.request.GetLevelAreaRequest;
import com.nornetia.elohas.api.response.AddressEditResponse;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetLevelAreaResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.Estation;
import com.nornetia.elohas.entity.LevelArea;
import com.nornetia.elohas.entity.MerchandiseDetails;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.CommonUtils;
import com.nornetia.elohas.utils.DateTimeUtil;
import com.nornetia.elohas.utils.FormUtils;
import com.nornetia.elohas.utils.InputMethodUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ClearEditText;
import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;
import com.nornetia.elohas.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收货信息
 */
@EActivity(R.layout.activity_consignee)
public class ConsigneeInfoEditActivity extends BaseActivity {

    /**
     * Modes threaded from loadCities into loadAreas. MODE_SELECTOR slides the picker in after the
     * first full load. MODE_UPDATE_SELECTOR only refreshes the wheels while the picker is already
     * open. MODE_SEARCH_ESTATION calls onSearchEstationClick again once the area list exists.
     */
    private static final String MODE_SELECTOR = "selector";
    private static final String MODE_UPDATE_SELECTOR = "update_selector";
    private static final String MODE_SEARCH_ESTATION = "search_estation";

    //修改地址
    public static final int FEATURE_CHANGE_ADDRESS = 0x10;
    /**
     * Values of the feature extra that both onSaveClick and the save callback switch on. A value
     * matching none of them means a save request is still sent, but nothing further happens after
     * it.
     */
    public static final int FEATURE_CREATE_ADDRESS = 0x11;
    public static final int FEATURE_FREE_APPLY = 0x12;

    @ViewById(R.id.tv_title)
    TextView titleText;

    @ViewById(R.id.et_consignee_name)
    ClearEditText nameInput;
    @ViewById(R.id.et_consignee_mobile)
    ClearEditText mobileInput;

    @ViewById(R.id.tv_consignee_area)
    TextView areaText;
    @ViewById(R.id.tv_consignee_terminal_address)
    TextView terminalAddressText;

    @ViewById(R.id.ll_selector)
    LinearLayout selectorLayout;

    @ViewById(R.id.wp_province)
    WheelCurvedPicker provincePicker;
    @ViewById(R.id.wp_city)
    WheelCurvedPicker cityPicker;
    @ViewById(R.id.wp_area)
    WheelCurvedPicker areaPicker;

    @ViewById(R.id.ll_general_address)
    LinearLayout generalAddressLayout;
    @ViewById(R.id.ll_e_station_address)
    LinearLayout estationAddressLayout;
    @ViewById(R.id.et_detailed_address)
    ClearEditText detailedAddressInput;

    @ViewById(R.id.rp_sure)
    RippleView sureButton;


    /**
     * The address being edited. Null means a new address: isAddressChanged then always returns
     * true, and getAddressId returns 0, so a create request is sent.
     */
    @Extra("addressInfo")
    UserAddress addressInfo;
    /**
     * Read only for FEATURE_CREATE_ADDRESS, to supply the merchandise id to the free-apply
     * request.
     */
    @Extra("data")
    MerchandiseDetails merchandise;
    @Extra("feature")
    int feature;

    /**
     * The latest lists returned by the level-area request. Each picker's labels are built from its
     * list in the same order, so a wheel index maps straight into the list. areas stays null until
     * the first area load and again after a cancelled pick, and onSearchEstationClick relies on
     * that to decide whether it must fetch first.
     */
    ArrayList<LevelArea> provinces;
    ArrayList<LevelArea> cities;
    ArrayList<LevelArea> areas;

    /**
     * True when the chosen area offers e-stations, or when the loaded address has a terminal
     * number. It switches validation between selectedEstation and the detailed-address text, and
     * it decides which text saveAddress sends as the address.
     */
    private boolean hasEstation;
    Estation selectedEstation;

    /**
     * The committed region, used for the area label, change detection and saving.
     */
    LevelArea selectedProvince;
    LevelArea selectedCity;
    LevelArea selectedArea;

    /**
     * Staged when a wheel is loaded (its first item) and by the wheel callbacks while the picker is
     * open. They are copied into the selected fields only in onConfirmAreaClick, so closing through
     * rp_close discards them.
     */
    LevelArea pendingProvince;
    LevelArea pendingCity;
    LevelArea pendingArea;

    /**
     * Captured in onSaveClick only when there is no e-station, then read by saveAddress.
     */
    String detailedAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * An explicit RESULT_CANCELED tells a caller waiting for an address id that none was chosen.
     */
    @Override
    public void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Runs after view injection because initData writes into the injected views. The wheel
     * listeners must be attached before any picker data is loaded.
     */
    @AfterViews
    void init() {
        initData();
        initView();
        setupWheelListeners();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Rebuilds the region objects from the stored ids and names, so the form can be saved
        // unchanged without opening the pickers. The province gets parent "0", the same root id
        // loadProvinces requests, and each child takes the previous level's id as its parent.
        if (addressInfo != null) {
            UserAddress address = addressInfo;
            hasEstation = !TextUtils.isEmpty(address.getTerminal_no());
            selectedProvince = new LevelArea(address.getProvinceId(), address.getProvinceName(), "0", hasEstation);
            selectedCity = new LevelArea(address.getCityId(), address.getCityName(), selectedProvince.getId(), hasEstation);
            selectedArea = new LevelArea(address.getAreaId(), address.getAreaName(), selectedCity.getId(), hasEstation);
            // Built whether or not a terminal number exists. saveAddress reads its terminal number
            // whenever it is non-null.
            selectedEstation = new Estation(address.getTerminal_no(), address.getAddress());

            nameInput.setText(address.getNickname());
            mobileInput.setText(address.getPhone());
            areaText.setText(address.getProvinceName() + " " + address.getCityName() + " " + address.getAreaName());

            // The stored address text goes either to the read-only terminal label or to the
            // editable detail field, and only the matching layout is shown.
            if (!TextUtils.isEmpty(address.getTerminal_no())) {
                terminalAddressText.setText(address.getAddress());
                estationAddressLayout.setVisibility(View.VISIBLE);
                generalAddressLayout.setVisibility(View.GONE);
            } else {
                detailedAddressInput.setText(address.getAddress());
                estationAddressLayout.setVisibility(View.GONE);
                generalAddressLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A new address starts with the cached "phone" value, or an empty field when nothing
            // is cached.
            mobileInput.setText(CacheProxy.getWithDefault("phone", ""));
        }
    }

    @Override
    public void initView() {
        if (feature == FEATURE_CHANGE_ADDRESS) {
            titleText.setText(R.string.change_address_title);
        } else {
            titleText.setText(R.string.consignee_title);
        }

    }

    private void setupWheelListeners() {
        provincePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            // Stages the province and reloads its cities with MODE_UPDATE_SELECTOR, which in turn
            // reloads the areas of the first city. The size check avoids indexing before a list
            // has loaded.
            @Override
            public void onWheelSelected(int index, String data) {
                if (provinces != null && provinces.size() > 0) {
                    LevelArea level = provinces.get(index);
                    pendingProvince = level;
                    loadCities(level.getId(), MODE_UPDATE_SELECTOR);
                }
            }

            // State 0 is treated as idle. Confirm is disabled while the wheel is moving, so it
            // can't be pressed before onWheelSelected has staged the new value.
            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != 0) {
                    sureButton.setEnabled(false);
                } else {
                    sureButton.setEnabled(true);
                }
            }
        });
        cityPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Stages the city and reloads only its areas, with the same update mode.
                if (cities != null && cities.size() > 0) {
                    LevelArea level = cities.get(index);
                    pendingCity = level;
                    loadAreas(level.getId(), MODE_UPDATE_SELECTOR);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != 0) {
                    sureButton.setEnabled(false);
                } else {
                    sureButton.setEnabled(true);
                }
            }
        });
        areaPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Area is the last level, so selecting one only stages it and starts no request.
                if (areas != null && areas.size() > 0) {
                    pendingArea = areas.get(index);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != 0) {
                    sureButton.setEnabled(false);
                } else {
                    sureButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * The area list now belongs to the staged city, so it is dropped; the station search then
     * fetches the areas of the committed city.
     */
    @Click(R.id.rp_cancle)
    void onCancelClick() {
        animateSelector(false);
        areas = null;
    }

    /**
     * Hides the picker and commits all three staged levels. The label is rewritten only when all
     * three are set.
     */
    @Click(R.id.rp_sure)
    void onConfirmAreaClick() {
        animateSelector(false);
        selectedProvince = pendingProvince;
        selectedCity = pendingCity;
        selectedArea = pendingArea;
        if (selectedProvince != null && selectedCity != null && selectedArea != null) {
            areaText.setText(selectedProvince.getName() + " " + selectedCity.getName() + " " + selectedArea.getName());
        }

        // The area's isHasEz flag sets hasEstation. Choosing an area without stations drops any
        // previously chosen station.
        hasEstation = selectedArea.isHasEz();
        if (selectedArea.isHasEz()){
            generalAddressLayout.setVisibility(View.GONE);
            estationAddressLayout.setVisibility(View.VISIBLE);
        }else {
            selectedEstation = null;
            generalAddressLayout.setVisibility(View.VISIBLE);
            estationAddressLayout.setVisibility(View.GONE);
        }

        // When editing, a change of area name clears the station and both address texts, so an
        // address from the old area isn't carried over. The test compares names, not ids.
        if (addressInfo != null && !addressInfo.getAreaName().equals(selectedArea.getName())) {
            selectedEstation = null;
            terminalAddressText.setText("");
            detailedAddressInput.setText("");
        }
    }

    @Click(R.id.tv_consignee_terminal_address)
    void onSearchEstationClick() {
        // Right after an existing address is loaded, the selected fields are set but no area list
        // exists yet. In that case the areas of selectedCity are fetched with
        // MODE_SEARCH_ESTATION, and the callback re-enters this method with areas filled.
        if (areas == null) {
            if (selectedCity == null) {
                ToastUtils.show(getApplicationContext(), R.string.consignee_area_hint);
            } else {
                loadAreas(selectedCity.getId(), MODE_SEARCH_ESTATION);
            }
        } else {
            if (selectedCity == null) {
                ToastUtils.show(getApplicationContext(), R.string.consignee_area_hint);
            } else {
                // The current terminal label, trimmed, becomes the search keyword. Request code 19
                // routes the answer to onSearchEstationResult.
                SearchEstationActivity_.intent(this)
                        .areas(areas)
                        .selectedArea(selectedArea)
                        .cityId(selectedCity.getId())
                        .estationStr(terminalAddressText.getText().toString().trim())
                        .startForResult(19);
            }
        }
    }

    @OnActivityResult(19)
    void onSearchEstationResult(int resultCode, Intent data,
                                @OnActivityResult.Extra Estation estation,
                                @OnActivityResult.Extra LevelArea area,
                                @OnActivityResult.Extra boolean hasEstation) {
        // Any result other than RESULT_OK leaves the form untouched. The returned hasEstation flag
        // decides which address layout shows. A returned area replaces selectedArea and rebuilds
        // the label, keeping the current province and city.
        if (RESULT_OK == resultCode) {
            this.hasEstation = hasEstation;
            if (hasEstation) {
                selectedEstation = estation;
                terminalAddressText.setText(estation.getTerminal_name());
                generalAddressLayout.setVisibility(View.GONE);
                estationAddressLayout.setVisibility(View.VISIBLE);
            } else {
                selectedEstation = null;
                generalAddressLayout.setVisibility(View.VISIBLE);
                estationAddressLayout.setVisibility(View.GONE);
            }
            if (area != null) {
                selectedArea = area;
                areaText.setText(selectedProvince.getName() + " " + selectedCity.getName() + " " + selectedArea.getName());
            }
        }
    }

    /**
     * Animates translationY over 500 ms. Showing slides up from the display height, just below the
     * screen, to 0. Hiding never sets the layout GONE; it slides back to the display height and
     * stays there, still VISIBLE.
     */
    void animateSelector(boolean shown) {
        if (shown) {
            selectorLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(selectorLayout, "translationY", getWindowManager().getDefaultDisplay().getHeight(), 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            // Hiding starts from display height minus the layout's height minus its top. For
            // example, a display of 1920 with a layout 600 tall at top 1320 gives 1920 − 600 −
            // 1320 = 0, the resting position.
            ObjectAnimator animator = ObjectAnimator.ofFloat(selectorLayout, "translationY", getWindowManager().getDefaultDisplay().getHeight() - selectorLayout.getHeight() - selectorLayout.getTop(), getWindowManager().getDefaultDisplay().getHeight());
            animator.setDuration(500);
            animator.start();
        }
    }

    @Click(R.id.ll_consignee_area)
    void onAreaFieldClick() {
        // Hiding the keyboard first keeps it from covering the picker. Every tap refetches all
        // three lists and resets each wheel to index 0, and the picker opens only after the area
        // list arrives.
        InputMethodUtils.hideSoftInput(this);
        loadProvinces();
    }

    @Click(R.id.btn_positive)
    void onSaveClick() {
        // Checks run in order: name not empty, mobile accepted by FormUtils.checkMobile, all three
        // regions set, then either a chosen station or non-empty trimmed detail text. The first
        // failure stops the save.
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.consignee_name_hint);
        } else {
            String mobile = mobileInput.getText().toString();
            if (FormUtils.checkMobile(this, mobile)) {
                if (CommonUtils.allNotNull(selectedProvince, selectedCity, selectedArea)) {
                    if (hasEstation) {
                        if (selectedEstation == null) {
                            ToastUtils.show(this, R.string.consignee_terminal_address_hint);
                            return;
                        }
                    } else {
                        detailedAddress = detailedAddressInput.getText().toString().trim();
                        if (TextUtils.isEmpty(detailedAddress)) {
                            ToastUtils.show(this, R.string.input_detailed_address);
                            return;
                        }
                    }
                    // An unchanged existing address skips the request and runs the feature action
                    // with the stored id. A changed or new address is saved first, and the save
                    // callback then runs the same action with the id the server returns.
                    if (isAddressChanged(name, mobile, selectedProvince, selectedCity, selectedArea, selectedEstation)) {
                        saveAddress(getAddressId(), name, mobile, selectedCity, selectedArea, selectedEstation);
                    } else {
                        switch (feature) {
                            case FEATURE_CHANGE_ADDRESS:
                                finish();
                                break;
                            case FEATURE_CREATE_ADDRESS:
                                if (merchandise != null) {
                                    submitFreeApply(getAddressId(), merchandise.getId());
                                }
                                break;
                            case FEATURE_FREE_APPLY:
                                finishWithAddressId(getAddressId());
                                break;
                        }
                    }
                } else {
                    ToastUtils.show(this, R.string.consignee_area_hint);
                }
            }
        }
    }

    /**
     * 0 marks a new address: saveAddress then builds the request without an id, and
     * submitFreeApply sends nothing.
     */
    private int getAddressId() {
        return addressInfo != null ? addressInfo.getAddressid() : 0;
    }

    /**
     * The parameters shadow the fields of the same names. Any single difference sets changed, and
     * no check resets it to false. Ids are compared as strings against String.valueOf of the
     * selected ids, so stored "11" and a selected id "11" match.
     */
    private boolean isAddressChanged(String name, String mobile, LevelArea selectedProvince,
                                     LevelArea selectedCity, LevelArea selectedArea, Estation selectedEstation) {
        boolean changed = false;
        if (addressInfo != null) {
            UserAddress address = addressInfo;
            if (!TextUtils.equals(address.getNickname(), name)) {
                changed = true;
            }
            if (!TextUtils.equals(address.getPhone(), mobile)) {
                changed = true;
            }
            if (!TextUtils.equals(address.getProvinceId(), String.valueOf(selectedProvince.getId()))) {
                changed = true;
            }
            if (!TextUtils.equals(address.getCityId(), String.valueOf(selectedCity.getId()))) {
                changed = true;
            }
            if (!TextUtils.equals(address.getAreaId(), String.valueOf(selectedArea.getId()))) {
                changed = true;
            }
            if (!hasEstation) {
                // When equal, the ternary keeps the earlier result; otherwise it forces true. This
                // acts as an OR. Without a station the trimmed detail text is compared; with one,
                // the terminal number is compared.
                changed = TextUtils.equals(address.getAddress(), detailedAddressInput.getText().toString().trim()) ? changed:true;
            } else {
                changed = TextUtils.equals(address.getTerminal_no(), selectedEstation.getTerminal_no())? changed:true;
            }
        } else {
            // a new address always has to be saved
            changed = true;
        }
        return changed;
    }

    /**
     * Does nothing, with no message, unless a non-empty access token is cached. The address text
     * is the station's terminal name when hasEstation is set, otherwise the detail text captured
     * in onSaveClick. The terminal number is empty when no station is chosen.
     */
    protected void saveAddress(int address_id, String nickname, String phone, LevelArea selectedCity, LevelArea selectedArea, Estation selectedEstation) {
        String accessToken = CacheProxy.getWithDefault("accessToken", null);
        if (!TextUtils.isEmpty(accessToken)) {
            String cityId = selectedCity.getId();
            String areaId = selectedArea.getId();
            String address = hasEstation ? selectedEstation.getTerminal_name() : detailedAddress;
            String terminalNo = selectedEstation == null ? "" : selectedEstation.getTerminal_no();

            // Address id 0 selects the create form of the request; any other id selects the update
            // form that carries it.
            AddressEditRequest request = address_id == 0 ?
                    new AddressEditRequest(cityId, areaId, address, terminalNo, accessToken, nickname, phone)
                    : new AddressEditRequest(cityId, areaId, address, terminalNo, accessToken, address_id, nickname, phone);

            APIServiceGenerator.getRetrofit().create(AddressApiService.class).editAddressInfo(request)
                    .enqueue(new Callback<AddressEditResponse>() {
                        @Override
                        public void onResponse(Call<AddressEditResponse> call, Response<AddressEditResponse> response) {
                            // HTTP errors go to showRequestError and transport failures to
                            // showRequestFailed. On an accepted body an "addressList" refresh
                            // event is posted before the feature action runs.
                            if (response.isSuccessful()) {
                                if (checkResponse(response.body())) {
                                    EventBus.getDefault().post(new RefreshEvent("addressList"));
                                    switch (feature) {
                                        case FEATURE_CHANGE_ADDRESS:
                                            finish();
                                            break;
                                        case FEATURE_CREATE_ADDRESS:
                                            // For a new address the id comes only from the
                                            // response data. Without that data, no free-apply
                                            // request is sent.
                                            AddressEditResponse body = response.body();
                                            if (body != null && body.getData() != null) {
                                                AddressEditResponse.Data data = body.getData();
                                                submitFreeApply(data.getAddressid(), merchandise.getId());
                                            }
                                            break;
                                        case FEATURE_FREE_APPLY:
                                            AddressEditResponse responseBody = response.body();
                                            if (responseBody != null && responseBody.getData() != null) {
                                                finishWithAddressId(responseBody.getData().getAddressid());
                                            }
                                            break;
                                    }
                                }
                            } else {
                                showRequestError();
                            }
                        }

                        @Override
                        public void onFailure(Call<AddressEditResponse> call, Throwable t) {
                            showRequestFailed();
                        }
                    });
        }
    }

    /**
     * Silently skipped without a cached token or with address id 0. On success it posts a
     * "merchandiseList" refresh, clears the application's needRefresh flag, and opens a success
     * web page. The page's query carries the current timestamp, so each opened URL is distinct.
     * The activity itself stays open.
     */
    protected void submitFreeApply(int addressId, int merchandiseId) {
        String accessToken = CacheProxy.getWithDefault("accessToken", null);
        if (!TextUtils.isEmpty(accessToken) && addressId != 0) {
            APIServiceGenerator.getRetrofit().create(UserApiService.class)
                    .freeApply(new FreeApplyRequest(merchandiseId, accessToken, addressId))
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            if (response.isSuccessful()) {
                                if (checkResponse(response.body())) {
                                    String url = "http://app.example/html/staticpage/getFreeSuccess.html?t=" + DateTimeUtil.getTimestamp();
                                    EventBus.getDefault().post(new RefreshEvent("merchandiseList"));
                                    CeltApplication.getInstance().setNeedRefresh(false);
                                    NetUtils.openWebPage(ConsigneeInfoEditActivity.this, url, getString(R.string.apply_success));
                                }
                            } else {
                                showRequestError();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            showRequestFailed();
                        }
                    });
        }
    }

    /**
     * Requests the root level with parent id "0" and shows loading. The loading indicator is
     * dismissed only in loadAreas, the last step of the chain. After filling the province wheel at
     * index 0, it loads the cities of the first province with MODE_SELECTOR.
     */
    void loadProvinces() {
        showLoading();
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getLevelArea(new GetLevelAreaRequest("", "0"))
                .enqueue(new Callback<GetLevelAreaResponse>() {
                    @Override
                    public void onResponse(Call<GetLevelAreaResponse> call, Response<GetLevelAreaResponse> response) {
                        if (checkResponse(response.body())) {
                            provinces = response.body().getData();

                            ArrayList<String> data = new ArrayList<>();
                            for (LevelArea level : provinces) {
                                data.add(level.getName());
                            }
                            provincePicker.setData(data);
                            provincePicker.setItemIndex(0);
                            pendingProvince = provinces.get(0);
                            provincePicker.refreshData();

                            //加载第一个省市的第一个城市的地区
                            loadCities(provinces.get(0).getId(), MODE_SELECTOR);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLevelAreaResponse> call, Throwable t) {
                        showRequestFailed();
                    }
                });
    }

    /**
     * Shows loading, which loadAreas dismisses, so confirm can't commit a province with the old
     * city, and passes the mode through unchanged. It resets the city wheel to index 0 and chains
     * to the areas of the first city, so the three wheels stay consistent.
     */
    void loadCities(String parend_id, final String mode) {
        showLoading();
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getLevelArea(new GetLevelAreaRequest("", parend_id))
                .enqueue(new Callback<GetLevelAreaResponse>() {
                    @Override
                    public void onResponse(Call<GetLevelAreaResponse> call, Response<GetLevelAreaResponse> response) {
                        if (checkResponse(response.body())) {
                            cities = response.body().getData();

                            ArrayList<String> data = new ArrayList<>();
                            for (LevelArea level : cities) {
                                data.add(level.getName());
                            }
                            cityPicker.setData(data);
                            cityPicker.setItemIndex(0);
                            pendingCity = cities.get(0);
                            cityPicker.refreshData();

                            //加载地区
                            loadAreas(cities.get(0).getId(), mode);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLevelAreaResponse> call, Throwable t) {
                        showRequestFailed();
                    }
                });
    }

    /**
     * Dismisses loading as soon as a response arrives, before checking the body. The area wheel
     * resets to index 0, then the mode decides whether to open the picker, reopen the station
     * search, or do nothing more.
     */
    void loadAreas(String parent_id, final String mode) {
        showLoading();
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getLevelArea(new GetLevelAreaRequest("", parent_id))
                .enqueue(new Callback<GetLevelAreaResponse>() {
                    @Override
                    public void onResponse(Call<GetLevelAreaResponse> call, Response<GetLevelAreaResponse> response) {
                        dismissLoading();
                        if (checkResponse(response.body())) {
                            areas = response.body().getData();

                            ArrayList<String> data = new ArrayList<>();
                            for (LevelArea level : areas) {
                                data.add(level.getName());
                            }
                            areaPicker.setData(data);
                            areaPicker.setItemIndex(0);
                            pendingArea = areas.get(0);
                            areaPicker.refreshData();

                            switch (mode) {
                                case MODE_SELECTOR:
                                    animateSelector(true);
                                    break;
                                case MODE_SEARCH_ESTATION:
                                    onSearchEstationClick();
                                    break;
                                case MODE_UPDATE_SELECTOR:
                                    break;
                                default:
                                    break;

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLevelAreaResponse> call, Throwable t) {
                        showRequestFailed();
                    }
                });
    }


    /**
     * Hands the id back to the caller under the "addressId" extra with RESULT_OK.
     * FEATURE_FREE_APPLY uses this path.
     */
    private void finishWithAddressId(int addressId) {
        Intent intent = new Intent();
        intent.putExtra("addressId", addressId);
        setResult(RESULT_OK, intent);
        finish();
    }

}
