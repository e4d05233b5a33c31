/*
 * Lists system messages page by page, with pull-to-refresh and load-more. After the views are
 * bound, initView sets up the RecyclerView, the adapter and the refresh colors, and initListener
 * starts the first load. loadMessages requests type SYS for the current pageIndex; onRefresh
 * resets pageIndex to 1, while onLoadMoreRequested advances it. hasMore, set from each page's
 * size, decides whether the next load-more fetches or shows the end-of-list footer. Item taps go
 * to MessageParseUtils.dispatchMessageItem, and openOnePieceDetail fetches a round's detail and
 * opens OnePieceDetailActivity_ with it.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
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
import com.nornetia.elohas.adapter.SystemNotificationAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetMessageListRequest;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.response.GetMessageListResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.MessageItem;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.utils.MessageParseUtils;
import com.nornetia.elohas.utils.QueryUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_notification_list)
public class SystemNotificationListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private final static int STATE_LOADING = 2;
    private final static int STATE_EMPTY = 3;

    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.rv_list)
    RecyclerView messageList;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    SystemNotificationAdapter adapter;
    ArrayList<MessageItem> messages;
    /**
     * 1-based page number sent with the next request. Together with hasMore it is the only paging
     * state.
     */
    int pageIndex = 1;
    /**
     * True while the last page held at least 10 items, the same size passed to openLoadMore.
     */
    boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @AfterViews
    void initViews() {
        // Runs initData, initView and initListener in that order. initListener triggers the first
        // network load, so the adapter and refresh layout must already exist.
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(R.string.system_message_title);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemNotificationAdapter(messages);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(10, true);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item comes from adapter.getData() at the tapped position, not from
                // messages, which holds only the most recently loaded page.
                MessageItem item = adapter.getData().get(position);
                MessageParseUtils.dispatchMessageItem(SystemNotificationListActivity.this, item);
            }
        });

        messageList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        loadMessages(true);
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the refresh fetches page 1 again.
        pageIndex = 1;

        loadMessages(true);
        // adapter.removeAllFooterView() is posted to the list so it runs in a later pass of the
        // UI thread's queue.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after a refresh pageIndex is 1, so the first load-more requests page 2 if
        // hasMore is still true.
        pageIndex++;

        if (!hasMore) {
            showEndOfList();
        } else {
            loadMessages(false);
        }
    }

    void openMessageQuery(String hintUrl, int messageID) {
        // The message ID goes out as a decimal string, so 42 becomes "42".
        QueryUtils.queryMerchandiseDetail(SystemNotificationListActivity.this, messageID + "", hintUrl);
    }

    void openOnePieceDetail(String hint, int roundID) {
        showLoading();
        APIServiceGenerator.getRetrofit().create(OnePieceService.class).
                getOnePieceDetail(new OnePieceDetailRequest(String.valueOf(roundID))).enqueue(new Callback<OnePieceDetailResponse>() {
            @Override
            public void onResponse(Call<OnePieceDetailResponse> call, Response<OnePieceDetailResponse> response) {
                dismissLoading();
                // A non-2xx HTTP status shows a request error. The detail screen opens only when
                // checkResponse accepts the body and it carries non-null data, which is passed
                // under the extra key "data".
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        OnePieceDetailBean bean = response.body().getData();

                        if (bean != null) {
                            Intent intent = new Intent(SystemNotificationListActivity.this, OnePieceDetailActivity_.class);
                            intent.putExtra("data", bean);
                            startActivity(intent);
                        }
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<OnePieceDetailResponse> call, Throwable t) {
                // Reached on a network or conversion failure, as opposed to an HTTP error status.
                showRequestFailed();
            }
        });
    }

    void loadMessages(final boolean isRefresh) {
        showLoading();
        APIServiceGenerator.getRetrofit().create(UserApiService.class).getMessageList(new GetMessageListRequest("SYS", pageIndex)).
                enqueue(new Callback<GetMessageListResponse>() {
                    @Override
                    public void onResponse(Call<GetMessageListResponse> call, Response<GetMessageListResponse> response) {
                        dismissLoading();
                        // Stops the pull-to-refresh spinner whether the load came from a refresh
                        // or a load-more.
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                messages = response.body().getData();

                                // Example: a page of 10 keeps hasMore true; a page of 7 sets it
                                // false, and a load-more that returns 7 also shows the end footer
                                // below.
                                hasMore = messages.size() >= 10;

                                // A refresh passes the page to adapter.setNewData and adds the
                                // empty-message view when adapter.getEmptyView() returns null. A
                                // load-more uses adapter.notifyDataChangedAfterLoadMore with
                                // hasMore.
                                if (isRefresh) {
                                    adapter.setNewData(messages);

                                    if (adapter.getEmptyView() == null) {
                                        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty_message, (ViewGroup) messageList.getParent(), false));
                                    }

                                } else {
                                    adapter.notifyDataChangedAfterLoadMore(messages, hasMore);
                                }

                                if (!hasMore && !isRefresh) {
                                    showEndOfList();
                                }

                            }
                        } else {
                            dismissLoading();
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMessageListResponse> call, Throwable t) {
                        // The spinner and the loading indicator are cleared on failure too, so
                        // neither stays on screen after a failed request.
                        showRequestFailed();
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Posted to the list so the adapter is changed on the UI thread outside the current callback.
     * It calls adapter.notifyDataChangedAfterLoadMore(false), then adapter.addFooterView with the
     * inflated item_list_end view.
     */
    void showEndOfList() {
        messageList.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);
                View endView = getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) messageList.getParent(), false);
                adapter.addFooterView(endView);
            }
        });
    }
}
