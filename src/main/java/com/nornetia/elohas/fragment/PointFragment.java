/*
 * Shows the user's point history as a paged list for the kind given by the "type" argument, which
 * defaults to "GET". initData sets up the list and loads page 1. Pull-to-refresh resets page to 1
 * and load-more advances it, both through loadPointHistory, which sends the cached access token,
 * the page and the type. Each successful response also posts the total point count on EventBus as
 * an UpdateValueEvent keyed "point". The fields page and hasMore are shared by the refresh,
 * load-more and response paths.
 */
package com.nornetia.elohas.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.adapter.PointAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetPointListRequest;
import com.nornetia.elohas.api.response.GetPointListResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.PointHistory;
import com.nornetia.elohas.entity.events.UpdateValueEvent;
import com.nornetia.elohas.utils.CacheProxy;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分列表
 */
@EFragment(R.layout.fragment_point)
public class PointFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    /**
     * History kind, sent unchanged with every request.
     */
    private String type;

    PointAdapter adapter;

    /**
     * One-based page number for the next request.
     */
    int page = 1;
    /**
     * Stays true while the last page held at least 10 entries.
     */
    boolean hasMore = true;

    @AfterViews
    void initData() {
        type = getArguments().getString("type","GET");
        setupList();
        // Loads page 1 without a login check. The token comes from the cache, or "" if none is
        // stored.
        loadPointHistory(true);
    }

    void setupList(){
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PointAdapter(getActivity());
        adapter.setOnLoadMoreListener(this);
        // The page size of 10 matches the threshold used for hasMore.
        adapter.openLoadMore(10,true);
        recyclerView.setAdapter(adapter);

    }

    /**
     * With refresh true the result replaces the list and installs the empty view; with false it is
     * appended.
     */
    void loadPointHistory(final boolean refresh) {
        ((BaseActivity) getActivity()).showLoading();
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getPointHistory(new GetPointListRequest(CacheProxy.getWithDefault("accessToken", ""), page, type))
                .enqueue(new Callback<GetPointListResponse>() {
                    @Override
                    public void onResponse(Call<GetPointListResponse> call, Response<GetPointListResponse> response) {
                        // Skips UI work if the fragment was detached before the response arrived.
                        if (getActivity() != null) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.dismissLoading();
                            refreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (activity.checkResponse(response.body())) {
                                    GetPointListResponse pointListResponse = response.body();

                                    int totalPoint = pointListResponse.getData().getTotalPoint();
                                    // The total is sent as text, so 120 becomes "120". This
                                    // happens on every successful page, whether it was a refresh
                                    // or an append.
                                    EventBus.getDefault().post(new UpdateValueEvent("point",totalPoint+""));

                                    ArrayList<PointHistory> pointHistories = pointListResponse.getData().getList();
                                    // For example, 10 entries keeps hasMore true, while 4 sets it
                                    // false and stops further requests.
                                    hasMore = pointHistories.size() >= 10;
                                    if (refresh) {
                                        adapter.setNewData(pointHistories);
                                        // Created once per adapter, with the no-point-record hint.
                                        if(adapter.getEmptyView()==null){
                                            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_no_data,(ViewGroup)recyclerView.getParent(),false);
                                            TextView tips = (TextView)emptyView.findViewById(R.id.tv_hint);
                                            tips.setText(R.string.no_point_record);
                                            adapter.setEmptyView(emptyView);
                                        }
                                    } else {
                                        adapter.notifyDataChangedAfterLoadMore(pointHistories, hasMore);
                                    }
                                    if (!hasMore) {
                                        // A short page after a refresh gets no end footer; only
                                        // appended pages add one.
                                        if (!refresh)
                                            showNoMoreData();
                                    }
                                }
                            } else {
                                // Covers a non-2xx status; network errors arrive in onFailure.
                                activity.showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPointListResponse> call, Throwable t) {
                        if (getActivity() != null) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.showRequestFailed();
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and removes the end footer, so it is added again only if the new list
        // runs out.
        page = 1;
        loadPointHistory(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances first. When hasMore is false, no request is sent.
        page++;
        if (!hasMore) {
            // 上拉无数据时最后展示为正在加载中，这里设置false
            showNoMoreData();
        } else {
            loadPointHistory(false);
        }
    }

    void showNoMoreData(){
        // Runs on the UI thread through the list's queue: it ends load-more and appends the
        // item_list_end footer.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);
                View endView = getActivity().getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
                adapter.addFooterView(endView);
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }
}
