/*
 * Shows a paged list of items from OnePieceService, filtered by the "type" and "id" fragment
 * arguments, with pull-to-refresh and load-more. init reads the arguments, builds the adapter and
 * loads page 1. onRefresh, "onePieceList" refresh events and logout events reload page 1, while
 * the adapter's load-more callback advances the page and appends. The shared page and hasMore
 * fields tie these paths together: each server response sets hasMore from its item count, and the
 * next load-more reads it. Tapping a row fetches that item's detail and opens the detail screen
 * with it.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.ShareSDK;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.OnePieceDetailActivity_;
import com.nornetia.elohas.adapter.OnePieceListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.request.OnePieceListRequest;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.response.OnePieceListResponse;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.entity.OnePieceBean;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.MockServiceUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged list of one-piece items with pull-to-refresh.
 */
@EFragment(R.layout.fragment_express)
public class OnePieceListFragment extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Both view fields are assigned when the view is created and set back to null in onDestroyView
     * of the subclass, so code that runs later has to allow for null.
     */
    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;

    OnePieceListAdapter adapter;


    /**
     * 1-based page sent in OnePieceListRequest; reset to 1 by every refresh and incremented by
     * onLoadMoreRequested before the next request.
     */
    int page = 1;

    /**
     * True when the last server page held at least 10 items; for example, a 7-item page sets it
     * false, and the next load-more shows the list end instead of requesting.
     */
    boolean hasMore = true;

    /**
     * Read once in init; the defaults "process" and 0 apply when the caller did not supply them.
     */
    private String type;
    private int onePieceId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which spans the whole fragment lifetime
        // rather than only its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void init() {

        ShareSDK.initSDK(getActivity());
        // Precondition: an arguments Bundle must be set, as FragmentBuilder_.build does; with no
        // Bundle this dereference throws.
        type = getArguments().getString("type", "process");
        onePieceId = getArguments().getInt("id", 0);

        // initList must run first, because loadList uses swipeRefreshLayout and the adapter that
        // it creates.
        initList();

        loadList(false, true);

    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // A switch on a String throws NullPointerException if getType returns null; types other
        // than "onePieceList" are ignored.
        switch (event.getType()) {
            case "onePieceList":
                loadList(false, true);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        // Every logout reloads page 1, whatever the event carries.
        loadList(false, true);
    }

    void initList() {
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new OnePieceListAdapter(getActivity());
        adapter.setOnLoadMoreListener(this);
        // The page size of 10 here matches the >= 10 test that sets hasMore.
        adapter.openLoadMore(10, true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data list, and the id is passed on as a
                // string.
                int id = adapter.getData().get(position).getId();
                openDetail(String.valueOf(id));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * mock chooses local sample beans over the network; refresh chooses replacing the list from
     * page 1 over appending the current page. The spinner starts here and is stopped by each path
     * below that still finds the fragment attached.
     */
    void loadList(boolean mock, boolean refresh) {
        swipeRefreshLayout.setRefreshing(true);

        if (refresh) {
            page = 1;
        }

        // Both mock branches post their adapter and spinner changes to the RecyclerView, so they
        // run after the current call returns.
        if (mock) {
            // fill the list with local sample data instead of calling the server
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            if (refresh) {
                adapter.setNewData(MockServiceUtil.createOnePieceBeans(10));
            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataChangedAfterLoadMore(MockServiceUtil.createOnePieceBeans(10), true);
                    }
                });
            }
        } else {
            // The request is async; both callbacks first check getActivity(), so a detached
            // fragment ignores the result.
            APIServiceGenerator.getRetrofit()
                .create(OnePieceService.class)
                .getOnePieceList(new OnePieceListRequest(onePieceId, type, page))
                .enqueue(new Callback<OnePieceListResponse>() {
                    @Override
                    public void onResponse(Call<OnePieceListResponse> call,
                        Response<OnePieceListResponse> response) {
                        if (getActivity() != null) {

                            // The activity can still be present after onDestroyView has nulled
                            // this view, hence the separate null check.
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            BaseActivity activity = (BaseActivity) getActivity();
                            if (response.isSuccessful()) {
                                // The list changes only when checkResponse accepts the body; a
                                // rejected body changes nothing else here.
                                if (activity.checkResponse(response.body())) {
                                    OnePieceListResponse res = response.body();
                                    // For example, a page of 10 items keeps hasMore true, and a
                                    // page of 9 makes it false.
                                    hasMore = res.getData().size() >= 10;
                                    ArrayList<OnePieceBean> list = res.getData();
                                    for (OnePieceBean onePieceBean : list) {
                                        // Each item's type is copied from its status before the
                                        // list reaches the adapter, so rows are typed by status.
                                        onePieceBean.setItemType(onePieceBean.getStatus());
                                    }
                                    if (refresh) {
                                        adapter.setNewData(list);
                                    } else {
                                        // On append, hasMore tells the adapter whether to keep its
                                        // load-more trigger; a short page also adds the end
                                        // footer.
                                        adapter.notifyDataChangedAfterLoadMore(list, hasMore);
                                        if (!hasMore) {
                                            showListEnd();
                                        }
                                    }
                                }
                            } else {
                                activity.showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OnePieceListResponse> call, Throwable t) {
                        if (getActivity() != null) {
                            // On failure the spinner stops and the activity reports a network
                            // error for this call.
                            swipeRefreshLayout.setRefreshing(false);
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.showNetworkError(call);
                        }
                    }
                });
        }
    }

    /**
     * Intentionally empty; loading starts from init.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Fetches the detail for one item id and opens OnePieceDetailActivity_ only when the response
     * carries data.
     */
    void openDetail(String id) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Paired with dismissLoading in onResponse; in onFailure showRequestFailed dismisses it.
        activity.showLoading();

        APIServiceGenerator.getRetrofit()
            .create(OnePieceService.class)
            .getOnePieceDetail(new OnePieceDetailRequest(id))
            .enqueue(new Callback<OnePieceDetailResponse>() {
                @Override
                public void onResponse(Call<OnePieceDetailResponse> call,
                    Response<OnePieceDetailResponse> response) {

                    if (getActivity() != null) {

                        BaseActivity activity = (BaseActivity) getActivity();

                        // Dismissed before the success check, so the error and success paths both
                        // clear it.
                        activity.dismissLoading();
                        if (response.isSuccessful()) {

                            if (activity.checkResponse(response.body())) {

                                OnePieceDetailBean data = response.body().getData();
                                // When the data is null, no screen opens and the user stays on the
                                // list.
                                if (data != null) {
                                    Intent intent = new Intent(getActivity(),
                                        OnePieceDetailActivity_.class);
                                    // This putExtra overload compiles only because
                                    // OnePieceDetailBean is Serializable or Parcelable.
                                    intent.putExtra("data", data);

                                    startActivity(intent);

                                }
                            }
                        } else {
                            activity.showRequestError();
                        }
                    }


                }

                @Override
                public void onFailure(Call<OnePieceDetailResponse> call, Throwable t) {
                    if (getActivity() != null) {
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.showRequestFailed();
                    }
                }
            });
    }

    /**
     * Posted so the adapter changes run outside the current callback: load-more is turned off,
     * then the end footer is added.
     */
    private void showListEnd() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataChangedAfterLoadMore(false);
                // The parent is used only for layout params; attachToRoot is false, so the adapter
                // owns the footer.
                View v = getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(),
                        false);
                adapter.addFooterView(v);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Footers are removed in a posted Runnable, so the end marker left from an earlier full
        // load disappears before the new data arrives.
        page = 1;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
        loadList(false, true);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before hasMore is checked; when hasMore is false, no request is sent
        // and only the end footer is shown.
        page++;
        if (!hasMore) {
            showListEnd();
        } else {
            // Posted so the request starts after the adapter's load-more callback has returned.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadList(false, false);
                }
            });
        }
    }

}
