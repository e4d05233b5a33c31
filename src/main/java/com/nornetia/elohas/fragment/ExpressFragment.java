/*
 * Shows a paged list of Express items fetched over Retrofit for the "type" argument, with
 * pull-to-refresh and load-more. Once the views are bound, setupViews wires the adapter, its
 * share-result listener and its item clicks, and for "unpick" fills the list from cache. lazyLoad
 * and onRefresh reset page to 1 and replace the list, while onLoadMoreRequested advances page and
 * appends. The request callback and the load-more handler share page and hasMore: a response with
 * fewer than 10 items ends paging and shows an end-of-list footer.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.adapter.ExpressAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetExpressListRequest;
import com.nornetia.elohas.api.response.GetExpressListResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.Express;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_express)
public class ExpressFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;

    ExpressAdapter expressAdapter;

    /**
     * One-based page number sent with each request; set back to 1 on refresh or lazy load and
     * incremented before each load-more.
     */
    int page = 1;
    /**
     * Derived from the size of the last response; while false, load-more adds the end footer again
     * instead of issuing a request.
     */
    boolean hasMore = true;

    /**
     * Set in onCreate and compared with "unpick" to decide whether the list is read from and
     * written to the cache.
     */
    String type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment must be created with arguments, as
        // the builder's setArguments call does; a missing "type" key falls back to "picked".
        type = this.getArguments().getString("type", "picked");
    }

    @AfterViews
    void afterViews() {
        LogUtils.debug("AfterViews Fragment init");
        // Runs before setupViews, so the SDK is initialised before the adapter and its share
        // listener are created.
        ShareSDK.initSDK(getActivity());
        setupViews();
    }


    void setupViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each share outcome records a "getPkg"/"share_pkg" action on the application; only
        // onComplete records true, while error and cancel both record false.
        expressAdapter = new ExpressAdapter(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ActionBean actionBean = new ActionBean("getPkg", "share_pkg", "", "", true);
                CeltApplication.getInstance().addAction(actionBean);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                ActionBean actionBean = new ActionBean("getPkg", "share_pkg", "", "", false);
                CeltApplication.getInstance().addAction(actionBean);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ActionBean actionBean = new ActionBean("getPkg", "share_pkg", "", "", false);
                CeltApplication.getInstance().addAction(actionBean);
            }
        });
        expressAdapter.setOnLoadMoreListener(this);
        // The request code uses the same figure 10 to decide hasMore, so the two values must
        // change together.
        expressAdapter.openLoadMore(10, true);
        expressAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data directly; items with an empty or
                // null detail link ignore the click.
                String link = expressAdapter.getData().get(position).getDetailLink();
                if (!TextUtils.isEmpty(link)) {
                    NetUtils.openWebPage(getActivity(), link, "");
                }
            }
        });
        recyclerView.setAdapter(expressAdapter);

        //if  type is unpick, show the cached data
        if (type.equals("unpick")) {
            List<Express> cacheExpress = CacheProxy.getWithDefault("expressList", null);
            if (cacheExpress != null && cacheExpress.size() > 0) {
                expressAdapter.setNewData(cacheExpress);
            }
        }

    }

    /**
     * isRefresh true replaces the adapter data and installs the empty view, while false appends
     * through the load-more path. The request carries the current page, the type and the cached
     * access token, which is "" when none is stored.
     */
    void loadExpressList(final boolean isRefresh) {


        ExpressApiService expressApiService = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);

        GetExpressListRequest expressListRequest = new GetExpressListRequest(
                CacheProxy.getWithDefault("accessToken", ""),
                page,
                type);

        Call<GetExpressListResponse> getExpressListResponseCall = expressApiService.getExpressList(expressListRequest);

        getExpressListResponseCall.enqueue(new Callback<GetExpressListResponse>() {
            @Override
            public void onResponse(Call<GetExpressListResponse> call, Response<GetExpressListResponse> response) {
                // The response can arrive after the fragment is detached; getActivity() is null
                // then, and all UI work is skipped.
                if (getActivity() != null) {
                    BaseActivity baseActivity = ((BaseActivity) getActivity());
                    if (baseActivity != null) {
                        baseActivity.dismissLoading();
                    }
                    //stop the refresh icon
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.isSuccessful()) {
                        if (baseActivity.checkResponse(response.body())) {
                            //parse the data
                            ArrayList<Express> expressList = response.body().getData();
                            if (expressList == null) {
                                expressList = new ArrayList<Express>();
                            }
                            // Only a non-empty first page of "unpick" overwrites the cache, so an
                            // empty response leaves the previously cached list in place.
                            if (expressList.size() > 0){
                                if (1 == page && type.equals("unpick")) {
                                    CacheProxy.put("expressList", expressList);
                                }
                            }
                            //set the more data indicator
                            hasMore = expressList.size() >= 10;

                            //set the express list to the adapter
                            if (isRefresh) {
                                expressAdapter.setNewData(expressList);
                                // The empty view is inflated on the first refresh only and is
                                // reused after that.
                                if (expressAdapter.getEmptyView() == null) {
                                    View noDataView = getActivity().getLayoutInflater().inflate(R.layout.view_no_data, (ViewGroup) recyclerView.getParent(), false);
                                    expressAdapter.setEmptyView(noDataView);
                                }
                            } else {
                                expressAdapter.notifyDataChangedAfterLoadMore(expressList, hasMore);
                            }

                            // A short page from a refresh adds no end footer; only a short page
                            // that was appended does.
                            if (!hasMore && !isRefresh) {
                                addLoadEndView();
                            }
                        }
                    } else {
                        baseActivity.showRequestError();
                    }
                }

            }

            @Override
            public void onFailure(Call<GetExpressListResponse> call, Throwable t) {
                // On failure the spinner is stopped and an error is shown, but the adapter data is
                // left unchanged.
                if (getActivity() != null) {
                    t.printStackTrace();
                    ((BaseActivity) getActivity()).showRequestFailed();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadExpressList(true);
        // Posted to the view's queue, so the end-of-list footer from an earlier exhausted load is
        // removed once the list restarts at page 1.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                expressAdapter.removeAllFooterView();
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // page is incremented before hasMore is checked. Example: after page 1 returns 10 items,
        // this load-more requests page 2.
        page++;
        if (hasMore == false) {
            addLoadEndView();
        } else {
            loadExpressList(false);
        }
    }

    void addLoadEndView() {
        // Runs later on the view's queue; by then the fragment may be detached, so the activity is
        // checked before the footer is inflated.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Turns off the adapter's load-more state before the footer is added, so scrolling
                // to the end triggers no further requests.
                expressAdapter.notifyDataChangedAfterLoadMore(false);
                if (getActivity() == null) {
                    return;
                }
                View listEndView = getActivity().getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
                expressAdapter.addFooterView(listEndView);
            }
        });

    }

    @Override
    protected void lazyLoad() {
        page = 1;
        loadExpressList(true);
    }
}
