/*
 * Shows the current user's one-piece items in a pull-to-refresh RecyclerView with paging, and
 * opens a detail screen when an item is tapped. Once the views are bound, onAfterViews builds the
 * adapter and makes the first request for page 1. loadList fetches one page through
 * UserApiService, copies each item's status into its item type, and either replaces or appends the
 * adapter's data. pageNumber and hasMore are the paging state that onRefresh and
 * onLoadMoreRequested update before they call loadList. A tap first fetches the item's detail and
 * only then starts OnePieceDetailActivity_ with the result.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.MyOnePieceListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.request.OnePieceListRequest;
import com.nornetia.elohas.api.response.MyOnePieceBean;
import com.nornetia.elohas.api.response.MyOnePieceListResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.utils.LogUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_like_list)
public class MyOnePieceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    /**
     * Created in initView, so it is null until the views are bound.
     */
    MyOnePieceListAdapter adapter;

    /**
     * Page number for the next request, starting at 1; onRefresh resets it to 1 and
     * onLoadMoreRequested increments it.
     */
    int pageNumber = 1;
    /**
     * True while the last page received held at least 10 items; it starts true so the first
     * load-more is allowed through.
     */
    boolean hasMore = true;

    /**
     * The order matters: initView must create the adapter before initListener's first load uses
     * it.
     */
    @AfterViews
    void onAfterViews() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(getResources().getString(R.string.my_one_piece));
        //设置刷新时动画的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyOnePieceListAdapter();
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(10, true);
        // The id of the item at the tapped position, turned into a string, is passed to
        // openOnePieceDetail.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openOnePieceDetail("" + adapter.getData().get(position).getId());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // The first load takes the refresh path, with pageNumber still at 1.
        loadList(true);
    }

    /**
     * isRefresh chooses between replacing the list (true) and appending a page (false); the
     * request always asks for "all" at the current pageNumber.
     */
    void loadList(final boolean isRefresh) {
        showLoading();

        APIServiceGenerator.getRetrofit().create(UserApiService.class).getMyOnePieceList(new OnePieceListRequest("all", pageNumber)).enqueue(new Callback<MyOnePieceListResponse>() {
            @Override
            public void onResponse(Call<MyOnePieceListResponse> call, Response<MyOnePieceListResponse> response) {
                // Both the loading indicator and the swipe spinner are cleared before the body is
                // inspected, so they stop whether or not the data is usable.
                dismissLoading();
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // When checkResponse rejects the body, the list and hasMore stay as they were.
                    if (checkResponse(response.body())) {
                        ArrayList<MyOnePieceBean> beanArr = response.body().getData();
                        if (beanArr != null) {
                            for (MyOnePieceBean bean : beanArr) {
                                if (bean != null) {
                                    // Every non-null item gets its status copied into its item
                                    // type; null entries are skipped.
                                    bean.setItemType(bean.getStatus());
                                }
                            }
                        }
                        if (beanArr != null) {
                            // Ten items counts as a full page: 10 or more keeps hasMore true,
                            // while 7 sets it false and the next load-more request stops there.
                            hasMore = beanArr.size() >= 10;

                            if (isRefresh) {
                                adapter.setNewData(beanArr);
                                // The no-data layout is inflated and passed to adapter.setEmptyView
                                // only while adapter.getEmptyView() returns null, which keeps a
                                // later refresh from inflating another one.
                                if (adapter.getEmptyView() == null) {
                                    View emptyView = getLayoutInflater().inflate(R.layout.view_no_data, (ViewGroup) recyclerView.getParent(), false);
                                    adapter.setEmptyView(emptyView);
                                }
                            } else {
                                adapter.notifyDataChangedAfterLoadMore(beanArr, hasMore);
                            }

                            // The end-of-list footer follows only a load-more that came back
                            // short, never a refresh.
                            if (!isRefresh && !hasMore) {
                                showListEnd();
                            }
                        }
                    }
                } else {
                    showRequestError();
                }
            }

            // On a transport failure the spinner stops and the list is left as it was.
            @Override
            public void onFailure(Call<MyOnePieceListResponse> call, Throwable t) {
                t.printStackTrace();

                LogUtils.debug("Failed:" + call.isExecuted());

                refreshLayout.setRefreshing(false);
                showRequestFailed();
            }
        });
    }

    /**
     * The detail is fetched before navigating, so the next screen receives the full
     * OnePieceDetailBean under the "data" extra, not just the id.
     */
    void openOnePieceDetail(String id) {
        showLoading();
        APIServiceGenerator.getRetrofit().create(OnePieceService.class).getOnePieceDetail(new OnePieceDetailRequest(id)).enqueue(new Callback<OnePieceDetailResponse>() {
            @Override
            public void onResponse(Call<OnePieceDetailResponse> call, Response<OnePieceDetailResponse> response) {
                dismissLoading();

                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        OnePieceDetailBean onePieceDetailBean = response.body().getData();

                        if (onePieceDetailBean != null) {
                            // An action carrying the item's id and link is recorded before the
                            // detail screen opens.
                            CeltApplication.getInstance().addAction(new ActionBean("onep", "detail_click", String.valueOf(onePieceDetailBean.getId()), onePieceDetailBean.getLink(), true));

                            Intent intent = new Intent(MyOnePieceActivity.this, OnePieceDetailActivity_.class);
                            intent.putExtra("data", onePieceDetailBean);
                            startActivity(intent);
                        }
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<OnePieceDetailResponse> call, Throwable t) {
                showRequestFailed();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 before loading makes the refresh replace the list with the first
        // page.
        pageNumber = 1;

        loadList(true);

        // Posting adapter.removeAllFooterView() to the RecyclerView's queue runs it on a later
        // main-thread message, not inside the refresh callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        pageNumber++;

        // When the previous page was short, no request is made and the end footer is shown
        // instead.
        if (!hasMore) {
            showListEnd();
        } else {
            loadList(false);
        }
    }

    /**
     * Posted like the call in onRefresh; it passes false to adapter.notifyDataChangedAfterLoadMore
     * and hands the inflated item_list_end view to adapter.addFooterView.
     */
    private void showListEnd() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);

                View view = getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
                adapter.addFooterView(view);
            }
        });
    }
}
