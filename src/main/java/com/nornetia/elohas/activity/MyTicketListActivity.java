/*
 * Lists the user's tickets in a paged RecyclerView with pull-to-refresh, and opens
 * TicketDetailActivity_ when a row is tapped. The fields page and hasMore hold the paging state.
 * onRefresh resets page to 1 and requests with isRefresh true. onLoadMoreRequested increments page
 * and requests with isRefresh false, unless hasMore is already false. requestTickets sends a
 * CommonPagingRequest for the current page through Retrofit asynchronously, and its callback
 * decides how results reach the adapter and whether the end-of-list footer is added.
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
import com.nornetia.elohas.adapter.TicketListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.CommonPagingRequest;
import com.nornetia.elohas.api.response.GetTicketResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.Ticket;
import com.nornetia.elohas.utils.LogUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_like_list)
public class MyTicketListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(R.id.tv_title)
    TextView titleView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * The adapter is created in initView. Every callback below uses it, so nothing may request
     * data before initView has run.
     */
    TicketListAdapter adapter;

    /**
     * Pages are counted from 1. The first request and every refresh ask for page 1.
     */
    int page = 1;
    /**
     * This starts as true so the first load-more request actually goes out. It is overwritten only
     * after a successful response with non-null data.
     */
    boolean hasMore = true;

    @AfterViews
    void initAfterViews() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        titleView.setText(getResources().getString(R.string.my_ticket));
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketListAdapter();
        adapter.setOnLoadMoreListener(this);
        // The 10 given here is the same page size that the response handler tests against.
        // Changing one without the other would misjudge whether more pages exist.
        adapter.openLoadMore(10, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row is read twice from adapter.getData() at the same position: once for the
                // card number used in the recorded action, and once for the intent extra.
                ActionBean actionBean = new ActionBean("icenter", "card_detail_click", adapter.getData().get(position).getCardNo(), "", true);
                CeltApplication.getInstance().addAction(actionBean);
                Intent intent = new Intent(MyTicketListActivity.this, TicketDetailActivity_.class);
                intent.putExtra("ticket", adapter.getData().get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // The first page loads from here because initListener runs last in initAfterViews, after
        // the adapter exists.
        requestTickets(true);
    }

    void requestTickets(final boolean isRefresh) {
        showLoading();
        APIServiceGenerator.getRetrofit()
                .create(UserApiService.class)
                .getTicketList(new CommonPagingRequest(page))
                .enqueue(new Callback<GetTicketResponse>() {
                    @Override
                    public void onResponse(Call<GetTicketResponse> call, Response<GetTicketResponse> response) {
                        // Loading and the refresh spinner are cleared for every response, whether
                        // it succeeded or not.
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            // If checkResponse fails or the data is null, the list and hasMore are
                            // left unchanged.
                            if (checkResponse(response.body())) {
                                ArrayList<Ticket> resultList = response.body().getData();
                                if (resultList != null) {
                                    // 返回满一页（10 条）时认为还有下一页
                                    hasMore = resultList.size() >= 10;
                                    // For example, a 10-item page sets hasMore to true, while a
                                    // 7-item page sets it to false. A refresh passes only the list
                                    // to setNewData and, if getEmptyView() returns null, inflates
                                    // view_no_data for setEmptyView. A load-more also passes hasMore
                                    // to notifyDataChangedAfterLoadMore.
                                    if (isRefresh) {
                                        adapter.setNewData(resultList);
                                        if (adapter.getEmptyView() == null) {
                                            View emptyView = getLayoutInflater().inflate(R.layout.view_no_data, (ViewGroup) recyclerView.getParent(), false);
                                            adapter.setEmptyView(emptyView);
                                        }
                                    } else {
                                        adapter.notifyDataChangedAfterLoadMore(resultList, hasMore);
                                    }
                                    // The footer is shown here only on a short load-more page.
                                    // After a short refresh page, hasMore is false, so the next
                                    // onLoadMoreRequested shows the footer instead of sending a
                                    // request.
                                    if (!isRefresh && !hasMore) {
                                        showListEnd();
                                    }
                                }
                            }
                        } else {
                            // This covers HTTP codes outside 200–299. Network failures go to
                            // onFailure instead.
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetTicketResponse> call, Throwable t) {
                        t.printStackTrace();
                        LogUtils.debug("Failed:" + call.isExecuted());
                        refreshLayout.setRefreshing(false);
                        showRequestFailed();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // adapter.removeAllFooterView() is queued on the view's message queue. The page reset and the new request
        // therefore start before that adapter call runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
        page = 1;
        requestTickets(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // page grows even when no request follows. For example, after a short page 3, a load-more
        // sets page to 4 and only shows the footer; the next refresh sets it back to 1.
        page++;
        if (!hasMore) {
            showListEnd();
        } else {
            requestTickets(false);
        }
    }

    private void showListEnd() {
        // Posting delays the adapter changes until the current callback has returned. The
        // item_list_end view is inflated against the RecyclerView's parent only for its layout
        // parameters, because attachToRoot is false.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);
                View footerView = getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
                adapter.addFooterView(footerView);
            }
        });
    }
}
