/*
 * Shows a paged list of messages with pull-to-refresh and load-more. Once the views are bound,
 * afterViews sets up the swipe layout and adapter, and initListener then fetches the first page.
 * onRefresh resets pageNo to FIRST_PAGE and fetches again, while onLoadMoreRequested advances
 * pageNo first. requestMessages is the only network path, and its callback uses the returned page
 * size to decide whether more pages exist. The callback then either replaces the adapter's data
 * (refresh) or adds to it together with hasNextPage (load-more). pageNo and hasNextPage are shared
 * by these callbacks, so each request sends whatever pageNo holds when requestMessages runs.
 */
package com.nornetia.elohas.activity;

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
import com.nornetia.elohas.adapter.MessageAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetMessageListRequest;
import com.nornetia.elohas.api.response.GetMessageListResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.MessageItem;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.MessageParseUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_notification_list)
public class MessageListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page numbers start at 1, not 0; both the starting value of pageNo and every refresh reset
     * use this constant.
     */
    private static final int FIRST_PAGE = 1;

    @ViewById(R.id.tv_title)
    TextView titleView;

    @ViewById(R.id.rv_list)
    RecyclerView listView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    @ViewById(R.id.top_divider)
    View topDivider;

    /**
     * Holds only the most recent page returned by the server, not everything shown; it is null
     * until the first successful response.
     */
    private ArrayList<MessageItem> messages;

    MessageAdapter adapter;

    int pageNo = FIRST_PAGE;
    /**
     * Starts true so the first load-more can send a request before any response has set it.
     */
    boolean hasNextPage = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @AfterViews
    void afterViews(){
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(R.string.message_express_title);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(this);

        listView.setLayoutManager(new LinearLayoutManager(MessageListActivity.this));
        // messages is still null at this point; list contents reach the adapter later, in
        // requestMessages.
        adapter = new MessageAdapter(MessageListActivity.this ,messages);

        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(10 ,true);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Read through the adapter rather than the messages field, which only holds the
                // last page fetched.
                MessageItem messageItem = adapter.getData().get(position);
                MessageParseUtils.dispatchMessageItem(MessageListActivity.this ,messageItem);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        requestMessages(true);
    }

    @Override
    public void onRefresh() {
        // Reset before requesting, so a refresh after several load-mores still asks for the first
        // page: with pageNo at 4, the request goes out with 1.
        pageNo = FIRST_PAGE;
        requestMessages(true);
        // Posted to the list's queue so the adapter call runs on a later turn of the main thread,
        // not inside this refresh callback.
        listView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNo advances even when no request is sent; a later refresh puts it back to
        // FIRST_PAGE.
        pageNo += 1;
        if(!hasNextPage){
            showListEnd();
        } else{
            requestMessages(false);
        }
    }

    /**
     * isRefresh chooses how the returned page reaches the adapter: true replaces the rows and may
     * attach an empty view, false passes the page together with the computed hasNextPage.
     */
    void requestMessages(final boolean isRefresh){
        showLoading();
        APIServiceGenerator
                .getRetrofit()
                .create(UserApiService.class)
                .getMessageList(new GetMessageListRequest("PKG", pageNo))
                .enqueue(new Callback<GetMessageListResponse>() {
                    @Override
                    public void onResponse(Call<GetMessageListResponse> call, Response<GetMessageListResponse> response) {
                        dismissLoading();
                        // The spinner is stopped whether the request came from a refresh or a
                        // load-more.
                        refreshLayout.setRefreshing(false);
                        if(response.isSuccessful()){
                            // Only a body that passes checkResponse updates the list; a failed
                            // check leaves the rows and hasNextPage as they were.
                            if(checkResponse(response.body())){
                                messages = response.body().getData();
                                // a full page of 10 means more pages may follow
                                hasNextPage = messages.size() >= 10;

                                LogUtils.e("hasNextPage:" + hasNextPage);

                                // For a refresh, the empty-message view is inflated only when
                                // adapter.getEmptyView() returns null.
                                if(isRefresh){
                                    adapter.setNewData(messages);
                                    if(adapter.getEmptyView() == null){
                                        adapter.setEmptyView(
                                                getLayoutInflater().inflate(
                                                        R.layout.view_empty_message ,(ViewGroup) listView.getParent() ,false));
                                    }
                                } else{
                                    adapter.notifyDataChangedAfterLoadMore(messages ,hasNextPage);
                                }

                                // The end footer is added only on load-more. A refresh that
                                // returns 3 messages shows those 3 without a footer.
                                if(!hasNextPage && !isRefresh){
                                    showListEnd();
                                }
                            }
                        } else {
                            // Unsuccessful HTTP status such as 500: loading is dismissed,
                            // showRequestError is shown, and the list stays unchanged.
                            dismissLoading();
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMessageListResponse> call, Throwable t) {
                        // Network or conversion failure; pageNo is not rolled back, so a failed
                        // load-more leaves it one page ahead.
                        showRequestFailed();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Runs on a later main-thread turn via post, not inside the calling callback. The footer is
     * inflated against the list's parent with attachToRoot false, so it takes that parent's layout
     * params without being added to it.
     */
    void showListEnd(){
        listView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);
                View footView = getLayoutInflater().inflate(R.layout.item_list_end ,(ViewGroup) listView.getParent() ,false);
                adapter.addFooterView(footView);
            }
        });
    }

}
