/*
 * Shows a paged list of MyFreeGetItem entries fetched through getMyFreeGet, filtered by the "type"
 * argument, with pull-to-refresh and scroll-triggered loading. init builds the list and requests
 * the current page, which starts at 1. onRefresh resets page to 1 and reloads, while
 * onLoadMoreRequested advances page and either requests it or shows an end footer. Each response
 * replaces the adapter data on refresh or appends it on load-more, and the page size sets hasMore.
 * The fields page, hasMore and adapter are shared by these paths, and requests complete
 * asynchronously through Retrofit callbacks.
 */
package com.nornetia.elohas.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.FreeGetDetailActivity_;
import com.nornetia.elohas.adapter.MyFreeGetAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.CommonPagingRequest;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.entity.MyFreeGetItem;
import com.nornetia.elohas.utils.LogUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_express)
public class MyFreeGetFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    MyFreeGetAdapter adapter;

    //our list page index
    int page = 1;

    //this request still have data
    boolean hasMore = true;

    String type;

    @AfterViews
    void init() {
        // getArguments() must not be null here or this line throws; a missing "type" key falls
        // back to "all".
        type = getArguments().getString("type", "all");
        setupList();
        loadFirstPage();
    }

    @Override
    protected void lazyLoad() {

    }

    public void setupList() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MyFreeGetAdapter();
        adapter.setOnLoadMoreListener(this);
        // The 10 given here matches the threshold in loadPage that decides whether more pages
        // exist.
        adapter.openLoadMore(10, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // i indexes the adapter's data list; null entries are ignored.
                MyFreeGetItem item = adapter.getData().get(i);
                if (item != null) {
                    FreeGetDetailActivity_.intent(getActivity()).setDetail(new BusinessFreeGetDetail(item.getDetailUrl(), item.getId(), item.getCommentCount())).start();
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }
    public void loadFirstPage() {
        loadPage(true);
    }

    void loadPage(final boolean refresh) {
        //start loading page data
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the layout's queue, so the spinner turns on after the current call
                // returns.
                refreshLayout.setRefreshing(true);
            }
        });

        // Sends the current page and type. The callback runs later, so by then the fragment may be
        // detached or its views cleared.
        APIServiceGenerator.getRetrofit().create(UserApiService.class).getMyFreeGet(new CommonPagingRequest(page, type)).enqueue(new Callback<GenericBaseResponse<ArrayList<MyFreeGetItem>>>() {
            @Override
            public void onResponse(Call<GenericBaseResponse<ArrayList<MyFreeGetItem>>> call, Response<GenericBaseResponse<ArrayList<MyFreeGetItem>>> response) {
                // A detached fragment has no activity, so the response is dropped without touching
                // any views.
                if (getActivity() == null) {
                    return;
                }
                // onDestroyView sets refreshLayout to null, hence the check.
                if (refreshLayout != null) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
                // The host activity must be a BaseActivity for this cast.
                final BaseActivity activity = (BaseActivity) getActivity();
                if (response.isSuccessful()) {
                    if (activity.checkResponse(response.body())) {
                        ArrayList<MyFreeGetItem> list = response.body().getData();
                        // A null list leaves the adapter unchanged; only the spinner stops.
                        if(list != null){
                            // Fewer than 10 items marks the last page: 10 items keep hasMore true,
                            // 7 set it false.
                            hasMore = list.size() >= 10;
                            if (refresh) {
                                // A refresh replaces all data. The no-data view is inflated once
                                // and kept for later refreshes.
                                adapter.setNewData(list);
                                if(adapter.getEmptyView() == null){
                                    // Inflated against the list's parent for layout params but not
                                    // attached to it.
                                    View view = activity.getLayoutInflater().inflate(R.layout.view_no_data, (ViewGroup) recyclerView.getParent(), false);
                                    adapter.setEmptyView(view);
                                }
                            } else {
                                // Appends the page and tells the adapter whether loading more
                                // stays enabled.
                                adapter.notifyDataChangedAfterLoadMore(list, hasMore);
                            }

                            // Only load-more responses add the end footer; a short first page does
                            // not.
                            if(!refresh && !hasMore){
                                showLoadEnd();
                            }
                        }
                    }
                } else {
                    // Reached on an unsuccessful HTTP status.
                    activity.showRequestError();
                }
            }

            @Override
            public void onFailure(Call<GenericBaseResponse<ArrayList<MyFreeGetItem>>> call, Throwable t) {
                t.printStackTrace();
                // Logs whether the call had been executed before it failed.
                LogUtils.e("Failed:" + call.isExecuted());
                if (getActivity() == null) {
                    return;
                }
                if (!refresh) {
                    // Ends the load-more row; a pull to refresh pages again from 1.
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
                refreshLayout.setRefreshing(false);
                ((BaseActivity) getActivity()).showNetworkError(call);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to the first page, because loadPage sends page unchanged.
        page = 1;
        loadPage(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so any end footer left by showLoadEnd is removed after this callback
                // returns.
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page advances before the check. For example, after page 1 has loaded, this requests page
        // 2.
        page++;
        if(!hasMore){
            showLoadEnd();
        }else {
            loadPage(false);
        }
    }

    private void showLoadEnd(){
        // Stops further load-more and adds an end footer, both run from the list's queue.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);
                // Runs later on the view's message queue; the footer is skipped if the fragment
                // is no longer attached.
                if (getActivity() == null) {
                    return;
                }
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
                adapter.addFooterView(view);
            }
        });
    }

}
