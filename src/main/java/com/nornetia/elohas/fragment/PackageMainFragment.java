/*
 * Home screen with two lists: the user's parcels, paged and fetched with status
 * "unshiped,unsigned", and an e-station list of "unpick" items fetched with the cached access
 * token. It also has buttons for the import, query, scan and full-list screens. init sets up both
 * adapters, then either loads the first page of each list or, when logged out, opens login.
 * Pull-to-refresh and LoginEvent reload both lists, LogoutEvent empties them and hides the
 * e-station section, and load-more appends parcel pages while hasMore is true. Tapping a parcel
 * fetches its tracking detail before opening the detail screen.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.CaptureActivity;
import com.nornetia.elohas.activity.ExpressDetailActivity_;
import com.nornetia.elohas.activity.ExpressQueryActivity_;
import com.nornetia.elohas.activity.MyExpressActivity_;
import com.nornetia.elohas.activity.PackageImportActivity_;
import com.nornetia.elohas.activity.PackageImportDetailActivity_;
import com.nornetia.elohas.activity.PackageMainActivity_;
import com.nornetia.elohas.adapter.EstaionPkgAdapter;
import com.nornetia.elohas.adapter.PackageAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetExpressListRequest;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.request.PackageListRequest;
import com.nornetia.elohas.api.response.GetExpressListResponse;
import com.nornetia.elohas.api.response.PackageDetailResponse;
import com.nornetia.elohas.api.response.PackageListResponse;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.entity.Express;
import com.nornetia.elohas.entity.PackageBean;
import com.nornetia.elohas.entity.PackageDetailBean;
import com.nornetia.elohas.entity.events.LoginEvent;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.UIUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_package_main)
public class PackageMainFragment extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Both adapters are created in init; the event handlers and callbacks that use them rely on
     * init having run.
     */
    PackageAdapter packageAdapter;
    EstaionPkgAdapter estationAdapter;
    @ViewById(R.id.rv_all_pkg)
    RecyclerView packageRecyclerView;
    @ViewById(R.id.rv_estation)
    RecyclerView estationRecyclerView;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.ll_e_station_top)
    LinearLayout estationTopLayout;

    /**
     * Parcel page number, reset to 1 on refresh; loadExpressList also sends this same value.
     */
    int page = 1;
    /**
     * True when the last parcel page held at least 10 items; for example, 10 items gives true and
     * 4 gives false, which stops further parcel loads.
     */
    boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Registration follows the view's lifetime: it is added here and dropped in onDestroyView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        onRefresh();
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        //清空数据
        packageAdapter.setNewData(new ArrayList());
        estationAdapter.setNewData(new ArrayList());

        // The e-station header and list are hidden so an empty section is not shown.
        UIUtils.hideViews(estationRecyclerView, estationTopLayout);

    }

    @AfterViews
    void init() {
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        packageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        estationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        packageAdapter = new PackageAdapter();
        packageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                PackageBean packageBean = packageAdapter.getData().get(i);
                openPackageDetail(packageBean);
            }
        });
        packageAdapter.setOnLoadMoreListener(this);
        // The page size of 10 matches the >= 10 rule that sets hasMore.
        packageAdapter.openLoadMore(10, true);
        packageRecyclerView.setAdapter(packageAdapter);

        estationAdapter = new EstaionPkgAdapter();
        estationAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Express express = estationAdapter.getData().get(position);
                String url = express.getDetailLink();
                // Items without a detail link open the parcel with its open key.
                if (TextUtils.isEmpty(url)) {
                    startActivity(new Intent(getActivity(), ExpressDetailActivity_.class).putExtra("express", express));
                } else {
                    NetUtils.openWebPage(getActivity(), url, "");
                }
            }
        });
        // The listener is shared with the parcel list, but openLoadMore(false) keeps load-more off
        // for this adapter.
        estationAdapter.setOnLoadMoreListener(this);
        estationAdapter.openLoadMore(false);
        estationRecyclerView.setAdapter(estationAdapter);

        // When logged out, nothing is requested and the login screen opens instead.
        if (isLoggedIn()) {

            loadPackages(true);
            loadExpressList(true);
        } else {
            goToLogin();
        }
    }

    @Override
    public void onRefresh() {
        // Both lists reload; each response stops the spinner, so the one that finishes first stops
        // it.
        loadPackages(true);
        loadExpressList(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances even when hasMore is false, in which case no request is made.
        page++;
        if (hasMore) {
            loadPackages(false);
        }
    }


    @Click(R.id.tv_import_package)
    void onImportClick() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            Intent intent = new Intent(getActivity(), PackageImportActivity_.class);
            startActivity(intent);
        }
    }

    @Click(R.id.ll_input)
    void onQueryClick() {
        Intent intent = new Intent(getActivity(), ExpressQueryActivity_.class);
        intent.putExtra("expressCode", "");
        startActivity(intent);
    }

    @Click(R.id.tv_scan)
    void onCaptureClick() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("type", "package");
        // This is started from the host activity with request code 18, so the scan result goes to
        // the activity's onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent, 18);
    }

    @Click(R.id.tv_all_pkg_more)
    void onPackageClick() {
        if (isLoggedIn()) {
            PackageMainActivity_.intent(this).start();
        } else {
            goToLogin();
        }
    }

    @Click(R.id.tv_e_station_more)
    void onMyExpressClick() {
        if (isLoggedIn()) {
            MyExpressActivity_.intentBuilder(this).start();
        } else {
            goToLogin();
        }
    }

    /**
     * refresh resets the page to 1 and replaces the list; otherwise the current page is appended
     * to the list.
     */
    void loadPackages(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        APIServiceGenerator.getRetrofit()
            .create(ExpressApiService.class)
            .getPackageList(new PackageListRequest("unshiped,unsigned", page))
            .enqueue(new Callback<PackageListResponse>() {
                @Override
                public void onResponse(Call<PackageListResponse> call,
                    Response<PackageListResponse> response) {

                    if (getActivity() != null) {

                        BaseActivity activity = (BaseActivity) getActivity();

                        activity.dismissLoading();

                        swipeRefreshLayout.setRefreshing(false);

                        if (response.isSuccessful()) {
                            if (activity.checkResponse(response.body())) {
                                ArrayList<PackageBean> list = response.body().getData();
                                // For example, a 10-item page keeps load-more alive, and a 9-item
                                // page ends it.
                                hasMore = list.size() >= 10;
                                if (refresh) {
                                    // On refresh, showEmptyView installs the empty view on the
                                    // adapter if it is not there yet.
                                    packageAdapter.setNewData(list);

                                    showEmptyView();
                                } else {
                                    packageAdapter.notifyDataChangedAfterLoadMore(list, hasMore);
                                }

                                if (!hasMore) {
                                    if (!refresh) {
                                    }
                                }
                            } else {
                                // A body that checkResponse rejects also installs the empty view,
                                // which offers the import action.
                                showEmptyView();
                            }
                        } else {
                            activity.showRequestError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PackageListResponse> call, Throwable t) {
                    if (getActivity() != null) {
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.showRequestFailed();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
    }

    /**
     * Looks up tracking for one parcel by express number and company code, then opens the
     * import-detail screen with the result plus title, number, company and image extras.
     */
    void openPackageDetail(final PackageBean packageBean) {

        BaseActivity activity = (BaseActivity) getActivity();
        // Paired with dismissLoading in onResponse; in onFailure showRequestFailed dismisses it.
        activity.showLoading();

        APIServiceGenerator.getRetrofit()
            .create(ExpressApiService.class)
            .trackPackage(new PackageDetailRequest(
                packageBean.getExpressNo(),
                packageBean.getExpressCode()
            ))
            .enqueue(new Callback<PackageDetailResponse>() {
                @Override
                public void onResponse(Call<PackageDetailResponse> call,
                    Response<PackageDetailResponse> response) {
                    if (getActivity() != null) {
                        BaseActivity activity = (BaseActivity) PackageMainFragment.this
                            .getActivity();
                        activity.dismissLoading();

                        if (response.isSuccessful()) {
                            if (activity.checkResponse(response.body())) {
                                PackageDetailBean data = response.body().getData();

                                String title = packageBean.getOrderTitle();

                                // With no order title, the title is the carrier name from the
                                // detail followed by the suffix "包裹".
                                if (TextUtils.isEmpty(title)) {
                                    title = data.getExpressName() + "包裹";
                                }

                                // The image falls back from the order picture to the carrier
                                // picture.
                                String img = packageBean.getOrderPic();

                                if (TextUtils.isEmpty(img)) {
                                    img = packageBean.getExpressPic();
                                }

                                Intent intent = new Intent(activity,
                                    PackageImportDetailActivity_.class);
                                intent.putExtra("data", data);
                                intent.putExtra("title", title);
                                intent.putExtra("expressNo", packageBean.getExpressNo());
                                intent.putExtra("expressCompany", packageBean.getExpressName());
                                intent.putExtra("imgUrl", img);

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


    /**
     * Inflates and installs the empty view only once; later calls find it on the adapter and do
     * nothing. Tapping its rl_no_data area opens import, or login when logged out.
     */
    void showEmptyView() {
        View empty = packageAdapter.getEmptyView();
        if (empty == null) {
            empty = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.view_no_package, (ViewGroup) packageRecyclerView.getParent(),
                    false);
            empty.findViewById(R.id.rl_no_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoggedIn()) {
                        goToLogin();
                    } else {
                        Intent intent = new Intent(getActivity(), PackageImportActivity_.class);
                        startActivity(intent);
                    }
                }
            });
            packageAdapter.setEmptyView(empty);
        }
    }


    void loadExpressList(final boolean refresh) {
        // Sends the cached access token (an empty string when none is cached), the shared page and
        // the status "unpick".
        APIServiceGenerator.getRetrofit()
            .create(ExpressApiService.class)
            .getExpressList(new GetExpressListRequest(
                CacheProxy.getWithDefault("accessToken", ""), page, "unpick")
            ).enqueue(new Callback<GetExpressListResponse>() {
            @Override
            public void onResponse(Call<GetExpressListResponse> call,
                Response<GetExpressListResponse> response) {
                if (getActivity() != null) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity != null) {
                        activity.dismissLoading();
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {

                        if (activity.checkResponse(response.body())) {
                            ArrayList<Express> list = response.body().getData();

                            // Section visibility follows the result: shown for a non-empty list
                            // and hidden for a null or empty one.
                            if (list != null && list.size() > 0) {
                                UIUtils.showViews(estationRecyclerView, estationTopLayout);
                            } else {
                                UIUtils.hideViews(estationRecyclerView, estationTopLayout);
                            }

                            // Appends pass false, so they never turn load-more back on for this
                            // adapter.
                            if (refresh) {
                                estationAdapter.setNewData(list);
                            } else {
                                estationAdapter.notifyDataChangedAfterLoadMore(list, false);
                            }
                        }
                    } else {
                        activity.showRequestError();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetExpressListResponse> call, Throwable t) {
                if (getActivity() != null) {
                    t.printStackTrace();
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.showRequestFailed();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Intentionally empty; loading starts from init.
     */
    @Override
    protected void lazyLoad() {

    }
}
