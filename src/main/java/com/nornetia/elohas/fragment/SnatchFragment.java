/*
 * Shows a paged list of coin log records for the direction given by the "type" argument, with
 * pull-to-refresh and load-more. Refresh and lazyLoad reset page to 1 and replace the rows, while
 * load-more advances page and appends. Each successful response also posts the returned total as a
 * "balance" UpdateValueEvent. The fields page and hasMore carry paging state between loadData and
 * its callbacks. showListEnd closes load-more with an end footer, which onRefresh later removes.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.adapter.SnatchCoinAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.SnatchCoinRequest;
import com.nornetia.elohas.api.response.SnatchCoinResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.SnatchCoinLog;
import com.nornetia.elohas.entity.events.UpdateValueEvent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_point)
public class SnatchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefresh;
    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Direction of records sent with every request; it is "in" when the argument bundle lacks the
     * key.
     */
    private String type;
    /**
     * One-based page number sent in the next request; onLoadMoreRequested increments it and
     * refresh resets it to 1.
     */
    int page = 1;
    /**
     * Becomes false once a page returns fewer than 10 records, the same size given to
     * openLoadMore.
     */
    boolean hasMore = true;

    SnatchCoinAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; the builder in SnatchFragment_ supplies a bundle.
        type = getArguments().getString("type", "in");
    }

    @AfterViews
    void initViews() {
        setupList();
    }

    void setupList() {
        // set refresh widget colors
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this);
        // set list view
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SnatchCoinAdapter(getActivity());
        adapter.setOnLoadMoreListener(this);
        // The 10 here must match the size test in loadData, or load-more would stop early or keep
        // asking for empty pages.
        adapter.openLoadMore(10, true); // page size = 10
        recyclerView.setAdapter(adapter);
    }

    void loadData(final boolean isRefresh) {
        ((BaseActivity) getActivity()).showLoading();
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getSnatchCoinLog(new SnatchCoinRequest(page, type))
                .enqueue(new Callback<SnatchCoinResponse>() {
                    @Override
                    public void onResponse(Call<SnatchCoinResponse> call, Response<SnatchCoinResponse> response) {
                        // The fragment may have lost its activity by the time the reply arrives,
                        // and then the result is dropped.
                        if (null != getActivity()) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            baseActivity.dismissLoading();
                            // The spinner is stopped on both the refresh path and the load-more
                            // path.
                            swipeRefresh.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (baseActivity.checkResponse(response.body())) {
                                    SnatchCoinResponse snatchCoinResponse = response.body();
                                    float totalCoin = snatchCoinResponse.getData().getTotalMoney();
                                    // 发送事件更新余额
                                    EventBus.getDefault().post(new UpdateValueEvent("balance", totalCoin + ""));
                                    // 设置纪录列表
                                    ArrayList<SnatchCoinLog> data = snatchCoinResponse.getData().getLogList();
                                    // Example: a page of 10 records keeps hasMore true; a page of
                                    // 7 sets it false, so the next load-more request shows the end
                                    // footer instead of fetching.
                                    hasMore = data.size() >= 10;
                                    if (isRefresh) {
                                        adapter.setNewData(data);
                                        if (null == adapter.getEmptyView()) { // 尚未设置空View时添加自定义空View
                                            View noData = getActivity().getLayoutInflater().inflate(R.layout.view_no_data, (ViewGroup) recyclerView.getParent(), false);
                                            TextView hintText = (TextView) noData.findViewById(R.id.tv_hint);
                                            hintText.setText(R.string.no_balance_record);
                                            adapter.setEmptyView(noData);
                                        }
                                    } else {
                                        // Appends the page and tells the adapter whether load-more
                                        // stays enabled.
                                        adapter.notifyDataChangedAfterLoadMore(data, hasMore);
                                    }
                                    // 加载更多且没有更多数据时显示列表结尾
                                    if (!hasMore && !isRefresh) {
                                        // After a refresh no footer is added, so a short first
                                        // page or the empty view shows without it.
                                        showListEnd();
                                    }
                                }
                            } else {
                                baseActivity.showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SnatchCoinResponse> call, Throwable t) {
                        if (null != getActivity()) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            baseActivity.showRequestFailed();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        // Starts again from the first page and replaces whatever rows are shown.
        page = 1;
        loadData(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(true);
        // Posted to run on the UI thread after this callback; it clears the end footers added by
        // showListEnd so the refreshed list can page again.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter advances before the check even when no request follows; the next refresh
        // puts it back to 1.
        page++;
        if (!hasMore) {
            showListEnd();
        } else {
            loadData(false);
        }
    }

    void showListEnd() {
        // Disables load-more and adds one end-of-list footer per call; onRefresh removes all
        // footers.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false); // 禁用上拉加载
                // 添加结束View
                View bottom = getActivity().getLayoutInflater()
                        .inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
                adapter.addFooterView(bottom);
            }
        });
    }
}
