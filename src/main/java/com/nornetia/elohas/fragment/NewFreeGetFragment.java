/*
 * Shows a paged list of MerchandiseItem entries from getMerchandiseList, filtered by the "type"
 * argument and seeded by an "id" argument, with pull-to-refresh and load-more. The id is sent only
 * with first-page requests, and later pages send 0. Besides init and the swipe gesture, page 1 is
 * reloaded by a RefreshEvent of type "merchandiseList" or by any LogoutEvent arriving through
 * EventBus. Responses replace or append adapter data, and a short load-more page clears hasMore
 * and shows the end footer. Item clicks record an action on the application before opening the
 * detail screen.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.ShareSDK;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.FreeGetDetailActivity_;
import com.nornetia.elohas.adapter.FreeGetListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetFreeGetListRequest;
import com.nornetia.elohas.api.response.GetMerchandiseListResponse;
import com.nornetia.elohas.api.service.FreeGetApiService;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.entity.MerchandiseItem;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_express)
public class NewFreeGetFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    FreeGetListAdapter adapter;

    //our list page index
    int page = 1;

    //this request still have data
    boolean hasMore = true;

    private String type;

    /**
     * initialId keeps the "id" argument; currentId is the value the next request sends.
     */
    private int initialId = 0;
    int currentId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscription spans the fragment's life, not
        // its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void init() {
        // Initialises the share SDK with the host activity before the list is built.
        ShareSDK.initSDK(getActivity());
        // getArguments() must not be null; missing keys fall back to "picked" and 0.
        type = getArguments().getString("type", "picked");
        initialId = getArguments().getInt("id", 0);
        currentId = initialId;
        setupList();
        loadPage(true);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // A string switch throws on a null type. Types other than "merchandiseList" are ignored.
        switch (event.getType()) {
            case "merchandiseList":
                loadPage(true);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event){
        // Any logout reloads page 1.
        loadPage(true);
    }

    void setupList() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new FreeGetListAdapter();
        adapter.setOnLoadMoreListener(this);
        // 10 here matches the size threshold that sets hasMore.
        adapter.openLoadMore(10, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                MerchandiseItem item = adapter.getData().get(i);
                if (item != null) {
                    // Records a detail click with the item's id and URL, then opens the detail
                    // screen for that same item.
                    ActionBean action = new ActionBean("free", "detail_click",
                            String.valueOf(item.getId()), item.getDetailUrl(),true);
                    CeltApplication.getInstance().addAction(action);
                    FreeGetDetailActivity_.intent(getActivity()).setDetail(new BusinessFreeGetDetail(item.getDetailUrl(), item.getId(), item.getCommentCount())).start();
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    void loadPage(final boolean refresh) {
        //start loading page data
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // For example, if the fragment is opened with id 42, the first page sends (42, 1, type)
        // and the next load-more sends (0, 2, type).
        if(refresh){
            page = 1;
            currentId = initialId;
        }else {
            currentId = 0;
        }

        // The callback runs later, possibly after the fragment is detached or its views are
        // cleared.
        APIServiceGenerator.getRetrofit().create(FreeGetApiService.class).getMerchandiseList(new GetFreeGetListRequest(currentId, page, type)).enqueue(new Callback<GetMerchandiseListResponse>() {
            @Override
            public void onResponse(Call<GetMerchandiseListResponse> call, Response<GetMerchandiseListResponse> response) {
                // Without an activity the response is dropped and no views are touched.
                if (getActivity() == null) {
                    return;
                }
                // refreshLayout is set to null when the view is destroyed, hence the check.
                if (refreshLayout != null) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
                final BaseActivity activity = (BaseActivity) getActivity();
                if (response.isSuccessful()) {
                    if (activity.checkResponse(response.body())) {
                        GetMerchandiseListResponse body = response.body();
                        // A null list is swapped for an empty one, so the size check and adapter
                        // calls always get a list; on refresh the adapter then receives no items.
                        if (body.getData() == null) {
                            body.setData(new ArrayList<MerchandiseItem>());
                        }
                        // Fewer than 10 items marks the last page.
                        hasMore = body.getData().size() >= 10;
                        if (refresh) {
                            adapter.setNewData(body.getData());
                            if(adapter.getEmptyView() == null) {
                                View view = getActivity().getLayoutInflater().inflate(R.layout.view_no_data, (ViewGroup) recyclerView.getParent(), false);
                                adapter.setEmptyView(view);
                            }
                        } else {
                            adapter.notifyDataChangedAfterLoadMore(body.getData(), hasMore);
                            // Only a short load-more page shows the end footer; a short first page
                            // does not.
                            if(!hasMore){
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
            public void onFailure(Call<GetMerchandiseListResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Only the spinner is stopped; page and adapter data stay as they are.
                refreshLayout.setRefreshing(false);
                ((BaseActivity) getActivity()).showNetworkError(call);
            }
        });
    }

    private void showLoadEnd(){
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

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onRefresh() {
        // loadPage(true) also resets page and currentId.
        page = 1;
        loadPage(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so any end footer from showLoadEnd is removed after this callback
                // returns.
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page advances before the check, so a load-more after page 1 requests page 2 with id 0.
        page++;
        if(!hasMore){
            showLoadEnd();
        }else {
            loadPage(false);
        }
    }
}
