/*
 * Shows the user's saved addresses in a swipe-to-refresh list and returns the tapped one to the
 * caller. afterViews runs setup in a fixed order: register with the default EventBus, configure
 * the refresh widget, list and adapter, then fetch the addresses behind a loading indicator. Later
 * reloads come from a swipe or from a RefreshEvent of type "addressList" and go through onRefresh
 * without that indicator. Both fetch paths set addressList and the adapter's data from the same
 * response list, which keeps click positions aligned with addressList.
 */
package com.nornetia.elohas.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.ConfirmAddressListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.response.GetUserAddressResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.UserInfo;
import com.nornetia.elohas.entity.events.RefreshEvent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_confirm_addresslist)
public class ConfirmGoodAddressListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    @Extra("userInfo")
    UserInfo userInfo;

    /**
     * Handed to the adapter together with the list; it stays 0 when the caller sends no addressId.
     */
    @Extra("addressId")
    int addressId;


    /**
     * Null until the first successful fetch; each successful fetch replaces it with the response
     * list.
     */
    ArrayList<UserAddress> addressList;
    ConfirmAddressListAdapter adapter;

    @Override
    public void initView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // initView runs before initData, so the adapter starts with a null list and receives the
        // data later through setNewData.
        adapter = new ConfirmAddressListAdapter(addressList, addressId);
        // Passing the list's parent supplies layout params without attaching the view; it is shown
        // while the adapter has no items.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty_address, (ViewGroup) recyclerView.getParent(), false));
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This activity is itself subscribed and a plain @Subscribe method is delivered on
                // the posting thread, so this post also runs onRefresh here and starts a refetch
                // just before finish.
                EventBus.getDefault().post(new RefreshEvent("addressList"));
                Intent intent = new Intent();
                // The chosen address goes back under the "userInfo" key, which is where
                // ConfirmGoodActivity_ reads it for request 104.
                intent.putExtra("userInfo", addressList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        loadAddressesWithProgress();
    }

    @Click(R.id.tv_add_address)
    void openAddressList() {
        // Passes the current list, which is still null if no fetch has succeeded yet.
        AddressListActivity_.intent(this)
                .addressList(addressList)
                .start();
    }

    @Override
    public void initListener() {
        // Called once from afterViews and undone in onDestroy; EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void afterViews() {
        // initView must precede initData because the fetch callbacks call methods on adapter.
        initListener();
        initView();
        initData();
    }

    void loadAddressesWithProgress() {
        showLoading();
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getUserAddress(new BaseRequest())
                .enqueue(new Callback<GetUserAddressResponse>() {
                    @Override
                    public void onResponse(Call<GetUserAddressResponse> call, Response<GetUserAddressResponse> response) {
                        dismissLoading();
                        if (response.isSuccessful()) {
                            // When checkResponse rejects the body, the list and adapter keep their
                            // previous contents.
                            if (checkResponse(response.body())) {
                                addressList = response.body().getData();
                                adapter.setNewData(addressList);
                                adapter.notifyDataSetChanged();
                            }
                        } else showRequestError();
                    }

                    @Override
                    public void onFailure(Call<GetUserAddressResponse> call, Throwable t) {
                        showRequestFailed();
                    }
                });


    }
    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // Only the "addressList" type triggers a reload; any other type is ignored.
        switch (event.getType()) {
            case "addressList": {
                onRefresh();
            }
            break;
        }
    }
    @Override
    public void onRefresh() {
        // Posting queues the footer removal on the UI thread behind work already pending for the
        // list, while the refetch below starts at once.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
        refreshAddresses();

    }

    void refreshAddresses() {
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getUserAddress(new BaseRequest())
                .enqueue(new Callback<GetUserAddressResponse>() {
                    @Override
                    public void onResponse(Call<GetUserAddressResponse> call, Response<GetUserAddressResponse> response) {
                        // The spinner is stopped in both callbacks, so a swipe ends with it hidden
                        // on success, error or failure.
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                GetUserAddressResponse getUserAddressResponse = response.body();
                                addressList = getUserAddressResponse.getData();
                                adapter.setNewData(getUserAddressResponse.getData());
                            }
                        } else showRequestError();
                    }

                    @Override
                    public void onFailure(Call<GetUserAddressResponse> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        showRequestFailed();
                    }
                });
    }
}
