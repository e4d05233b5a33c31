/*
 * Shows one filtered, paged list of packages, chosen by the "type" argument: all, unshiped,
 * unsigned or signed. When the user is logged in, loadPackageList fetches pages of 10 from the
 * express API; pull-to-refresh resets page to 1 and load-more advances it. When logged out,
 * loadCachedPackages shows entries from the "pkgList" cache that pass matchesFilter. Tapping a row
 * requests that package's tracking detail and opens the detail screen with it. The fields page and
 * hasMore are shared by the refresh, load-more and response paths. EventBus events clear the list
 * on logout or reload it on a "packageList" refresh.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.PackageImportActivity_;
import com.nornetia.elohas.activity.PackageImportDetailActivity_;
import com.nornetia.elohas.adapter.PackageAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.request.PackageListRequest;
import com.nornetia.elohas.api.response.PackageDetailResponse;
import com.nornetia.elohas.api.response.PackageListResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.PackageBean;
import com.nornetia.elohas.entity.PackageDetailBean;
import com.nornetia.elohas.entity.SyncPkgBean;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.utils.CacheProxy;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_point)
public class PackageSubFrament extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Assigned by the binding subclass before initData runs, and null again after the view is
     * destroyed.
     */
    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    /**
     * Filter key read in initData. It is sent with each list request, selects cached entries and
     * chooses which empty view to show.
     */
    private String type;

    PackageAdapter adapter;

    /**
     * One-based page number for the next request. It is reset to 1 on refresh and incremented on
     * each load-more request.
     */
    int page = 1;
    /**
     * Stays true while the last fetched page held at least 10 items. Once it is false, load-more
     * stops sending requests.
     */
    boolean hasMore = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so events also arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event){
        // Replaces the list with a new empty one, so every row disappears at once.
        adapter.setNewData(new ArrayList<>());
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event){
        // Only the "packageList" refresh type is handled; other types are ignored. Resetting page
        // first makes the request fetch page 1 and replace the list.
        switch (event.getType()){
            case "packageList":
                page = 1;
                loadPackageList(true);
                break;
        }
    }

    @AfterViews
    void initData() {
        // Falls back to "all" when the argument has no "type" entry. The arguments bundle itself
        // must exist; newInstance and the builder both supply one.
        type = getArguments().getString("type","all");
        setupList();

        // Logged-out users have already received cached data from setupList, so the network load
        // runs only after login.
        if (isLoggedIn()) {
            loadPackageList(true);
        }
    }

    /**
     * Stores the filter key under "type", the same key initData reads back.
     */
    public static final PackageSubFrament newInstance(String type){
        PackageSubFrament f = new PackageSubFrament();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        f.setArguments(bundle);
        return f;
    }

    void setupList() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // This fragment handles pull-to-refresh itself through onRefresh.
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PackageAdapter();
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The click position indexes the adapter's current data directly.
                PackageBean packageBean = adapter.getData().get(i);
                openPackageDetail(packageBean);
            }
        });
        adapter.setOnLoadMoreListener(this);
        // The page size of 10 here matches the threshold used for hasMore in loadPackageList.
        adapter.openLoadMore(10, true);
        recyclerView.setAdapter(adapter);
        // Without a login, the list is filled from the cache immediately.
        if (!isLoggedIn()) {
            loadCachedPackages();
        }
    }

    void loadCachedPackages() {
        // Defaults to null when nothing is cached. A missing or empty cache leaves the adapter's
        // current data untouched.
        ArrayList<SyncPkgBean> syncPkgBeens = CacheProxy.getWithDefault("pkgList", null);
        if (syncPkgBeens != null && syncPkgBeens.size() > 0) {
            final ArrayList<PackageBean> packages = new ArrayList<>();

            for (SyncPkgBean syncPkgBean : syncPkgBeens) {
                // Keeps only the entries whose status matches the tab. For example, with type
                // "unsigned" only status 2 entries become PackageBean rows.
                if (matchesFilter(type, syncPkgBean.getStatus())) {
                    packages.add(new PackageBean(syncPkgBean));
                }
            }

            // Runs on the UI thread through the list's message queue, where the adapter swap
            // belongs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setNewData(packages);
                }
            });
        }
    }

    /**
     * 判断包裹状态跟分类类型是否一致
     * @param type all全部 unshiped 待发货 unsigned待收货 signed 已签收
     * @param status 包裹状态 1 待发货 2 待收货 3 已签收
     */
    private boolean matchesFilter(String type,int status){
        // Maps tab keys to status codes: "unshiped" to 1, "unsigned" to 2 and "signed" to 3. "all"
        // accepts every status, and any other key matches nothing.
        switch (type) {
            case "all":
                return true;
            case "unshiped":
                return 1 == status;
            case "unsigned":
                return 2 == status;
            case "signed":
                return 3 == status;
        }
        return false;
    }

    /**
     * Requests page number page for the current type. With refresh true the result replaces the
     * list; with false it is appended.
     */
    void loadPackageList(final boolean refresh) {

        APIServiceGenerator.getRetrofit().create(ExpressApiService.class)
                .getPackageList(new PackageListRequest(type, page))
                .enqueue(new Callback<PackageListResponse>() {
                    @Override
                    public void onResponse(Call<PackageListResponse> call, Response<PackageListResponse> response) {
                        // Skips all UI work if the fragment was detached before the response
                        // arrived.
                        if (getActivity() != null) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            // The loading dialog and the pull-to-refresh spinner are stopped
                            // before the result is checked, so they end on every HTTP response.
                            activity.dismissLoading();
                            refreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (activity.checkResponse(response.body())) {
                                    ArrayList<PackageBean> packages = response.body().getData();
                                    // A full page of 10 or more means more may follow. For
                                    // example, 7 items sets hasMore false, and if this was an
                                    // append the end footer is then added.
                                    hasMore = packages.size() >= 10;
                                    if (refresh) {
                                        adapter.setNewData(packages);
                                        // Installs the tab's placeholder after a refresh, so an
                                        // empty first page shows the matching message.
                                        showEmptyView();
                                    } else {
                                        adapter.notifyDataChangedAfterLoadMore(packages, hasMore);
                                    }
                                    if (!hasMore) {
                                        // A short page after a refresh gets no end footer here;
                                        // the footer is added only when appended pages run out.
                                        if (!refresh)
                                            showNoMoreData();
                                    }
                                } else {
                                    // The empty view is installed even when checkResponse rejects
                                    // the body.
                                    showEmptyView();
                                }
                            } else {
                                // Covers a non-2xx status; network and conversion errors arrive in
                                // onFailure instead.
                                activity.showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PackageListResponse> call, Throwable t) {
                        if (getActivity() != null) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.showRequestFailed();
                            // Failure stops only the pull-to-refresh spinner here.
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    void showEmptyView(){
        // The empty view is built once per adapter; later calls keep the one already set.
        if (adapter.getEmptyView() == null) {
            View emptyView = null;
            switch (type){
                case "all":
                    // The "all" tab's placeholder can be tapped: it sends logged-out users to
                    // login and everyone else to the import screen.
                    emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_no_package, (ViewGroup) recyclerView.getParent(), false);
                    emptyView.findViewById(R.id.rl_no_data).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isLoggedIn()) {
                                goToLogin();
                            } else {
                                Intent intent = new Intent(getActivity(), PackageImportActivity_.class);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
                case "unshiped":
                    // The other three tabs share one layout and differ only in their hint text.
                    emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
                    TextView tips = (TextView) emptyView.findViewById(R.id.tv_hint);
                    tips.setText(R.string.no_pre_deliver_package);
                    break;
                case "signed":
                    emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
                    TextView tips2 = (TextView) emptyView.findViewById(R.id.tv_hint);
                    tips2.setText(R.string.no_signed_package);
                    break;
                case "unsigned":
                    emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
                    TextView tips3 = (TextView) emptyView.findViewById(R.id.tv_hint);
                    tips3.setText(R.string.no_unsigned_package);
                    break;
            }
            // A type outside the four cases leaves emptyView null when it is passed to the
            // adapter.
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Fetches tracking detail by express number and code, then opens the detail screen. Nothing
     * opens if the request fails or checkResponse rejects the body.
     */
    void openPackageDetail(final PackageBean packageBean) {
        ((BaseActivity) getActivity()).showLoading();

        APIServiceGenerator.getRetrofit().create(ExpressApiService.class)
                .trackPackage(new PackageDetailRequest(packageBean.getExpressNo(), packageBean.getExpressCode()))
                .enqueue(new Callback<PackageDetailResponse>() {
                    @Override
                    public void onResponse(Call<PackageDetailResponse> call, Response<PackageDetailResponse> response) {
                        if (getActivity() != null) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.dismissLoading();
                            if (response.isSuccessful()) {
                                if (activity.checkResponse(response.body())) {
                                    PackageDetailBean packageDetailBean = response.body().getData();

                                    String title = packageBean.getOrderTitle();
                                    // When the order has no title, the express name from the
                                    // response plus a fixed suffix is used instead.
                                    if (TextUtils.isEmpty(title))
                                        title = packageDetailBean.getExpressName() + "包裹";

                                    String imgUrl = packageBean.getOrderPic();
                                    // The image falls back from the order picture to the express
                                    // company's picture.
                                    if (TextUtils.isEmpty(imgUrl))
                                        imgUrl = packageBean.getExpressPic();

                                    Intent intent = new Intent(activity, PackageImportDetailActivity_.class);
                                    // The detail bean travels as an intent extra, so it must be
                                    // Serializable or Parcelable.
                                    intent.putExtra("data", packageDetailBean);
                                    intent.putExtra("title", title);
                                    intent.putExtra("expressNo", packageBean.getExpressNo());
                                    intent.putExtra("expressCompany", packageBean.getExpressName());
                                    intent.putExtra("imgUrl",imgUrl);
                                    startActivity(intent);
                                }
                            } else {
                                activity.showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PackageDetailResponse> call, Throwable t) {
                        if (getActivity() != null) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.showRequestFailed();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Logged out: reloads from the cache and stops the spinner on the next pass of the UI
        // queue, because no request will stop it.
        if (!isLoggedIn()) {
            loadCachedPackages();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Logged in: restarts at page 1 and removes any end footer from an earlier exhausted
            // list, so the footer is added again only if the new list runs out.
            page = 1;
            loadPackageList(true);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.removeAllFooterView();
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the check, so the next request asks for the following page.
        page++;
        // When the last page was short, no request is sent and the end marker is shown instead.
        if (!hasMore) {
            // 上拉无数据时最后展示为正在加载中，这里设置false
            showNoMoreData();
        } else {
            loadPackageList(false);
        }
    }

    void showNoMoreData() {
        // Posted to the list's queue so it runs on the UI thread. It ends load-more and appends
        // the item_list_end footer.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Passing false tells the adapter there is nothing more to load.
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
