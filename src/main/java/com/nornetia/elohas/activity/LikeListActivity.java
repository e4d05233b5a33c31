/*
 * Shows a paged list of "like info" items fetched from UserApiService, with pull-to-refresh and
 * load-more. initListener loads page 1. A refresh resets to page 1 and replaces the list, and
 * load-more advances the page and appends. pageIndex and hasNextPage are shared between these
 * callbacks and loadPage. A page with fewer than 10 items marks the end and adds an end footer.
 * Tapping an item opens its detail page by goods id.
 */
package com.nornetia.elohas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.LikeInfoAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.CommonPagingRequest;
import com.nornetia.elohas.api.response.GetLikeInfoResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.LikeInfo;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.QueryUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 猜你喜欢
 */
@EActivity(R.layout.activity_like_list)
public class LikeListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    LikeInfoAdapter adapter;

    /**
     * One-based page number sent with each request. The caller sets it before loadPage runs.
     */
    int pageIndex = 1;
    /**
     * Recomputed from the size of each successful response; load-more reads it to decide whether
     * to request again.
     */
    boolean hasNextPage = true;

    @AfterViews
    void initAll() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new LikeInfoAdapter(this);
        adapter.setOnLoadMoreListener(this);
        // Uses the same 10 that loadPage compares the response size against to decide whether
        // another page exists.
        adapter.openLoadMore(10, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into the adapter's data list, which is
                // assumed to line up with the positions the adapter reports.
                LikeInfo info = adapter.getData().get(position);
                if (info != null) {
                    // The goods id is passed to the detail screen as a string.
                    String id = String.valueOf(info.getGoodsId());
                    QueryUtils.openFreeDetail(LikeListActivity.this, id);
                }
            }
        });
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void initListener() {
        // The first load starts here, after initView has created the adapter that onResponse
        // writes into.
        loadPage(true);
    }

    /**
     * With refresh true the response replaces the list; with false it is appended. The request
     * always uses the current pageIndex.
     */
    void loadPage(final boolean refresh) {
        showLoading();
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getLikeInfo(new CommonPagingRequest(pageIndex))
                .enqueue(new Callback<GetLikeInfoResponse>() {
                    @Override
                    public void onResponse(Call<GetLikeInfoResponse> call, Response<GetLikeInfoResponse> response) {
                        dismissLoading();
                        // The pull-to-refresh spinner stops on any HTTP outcome, before the body
                        // is checked.
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            // When checkResponse rejects the body, neither the list nor
                            // hasNextPage changes.
                            if (checkResponse(response.body())) {
                                ArrayList<LikeInfo> data = response.body().getData();

                                // A full page of 10 sets true and 7 items set false. A last page
                                // of exactly 10 therefore leads to one more request, which returns
                                // fewer.
                                hasNextPage = data.size() >= 10;

                                LogUtils.e("hasNextPage:" + hasNextPage);

                                if (refresh) {
                                    adapter.setNewData(data);
                                    // Inflated only once, on the first refresh. Later refreshes
                                    // keep the existing empty view.
                                    if (adapter.getEmptyView() == null) {
                                        adapter.setEmptyView(getLayoutInflater().inflate(
                                                R.layout.view_no_data,
                                                (ViewGroup) recyclerView.getParent(),
                                                false
                                        ));
                                    }
                                } else {
                                    // Appends the page and tells the adapter whether further
                                    // load-more is possible.
                                    adapter.notifyDataChangedAfterLoadMore(data, hasNextPage);
                                }

                                // The end footer is added only on the load-more path. A short
                                // first page after a refresh gets no footer.
                                if (!refresh && !hasNextPage) {
                                    addEndFooter();
                                }
                            }
                        } else {
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLikeInfoResponse> call, Throwable t) {
                        // A network failure clears the spinner; showRequestFailed also dismisses
                        // the loading dialog shown in loadPage.
                        t.printStackTrace();
                        LogUtils.e("Failed:" + call.isExecuted());
                        refreshLayout.setRefreshing(false);
                        showRequestFailed();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The page number is reset before loadPage, which reads it for the request.
        pageIndex = 1;
        loadPage(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the current work on the UI thread, clearing any end
                // footer left by an earlier load-more.
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced first so that loadPage(false) requests the following page.
        pageIndex++;
        if (!hasNextPage) {
            // The last response was short, so no request is sent; only the end marker is shown.
            addEndFooter();
        } else {
            loadPage(false);
        }
    }

    private void addEndFooter() {
        // Posted to the RecyclerView so the adapter changes happen on the UI thread after the
        // current pass. The footer is inflated with the list's parent for layout params but is not
        // attached to it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);
                View endView = getLayoutInflater()
                        .inflate(R.layout.item_list_end,
                                (ViewGroup) recyclerView.getParent(), false);
                adapter.addFooterView(endView);
            }
        });
    }
}
