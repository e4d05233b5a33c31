package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.CourierRatingActivity_;
import com.nornetia.elohas.activity.MessageCommentReplyListActivity_;
import com.nornetia.elohas.activity.MessageListActivity_;
import com.nornetia.elohas.activity.SystemNotificationListActivity_;
import com.nornetia.elohas.adapter.ExpressNotifyAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.GetCourierInfoRequest;
import com.nornetia.elohas.api.request.GetExpressInfoRequest;
import com.nornetia.elohas.api.response.GetCourierInfoResponse;
import com.nornetia.elohas.api.response.GetExpressInfoResponse;
import com.nornetia.elohas.api.response.UnReadMessageResponse;
import com.nornetia.elohas.api.service.CourierApiService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.CourierInfoBean;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.UpdateValueEvent;
import com.nornetia.elohas.view.TabButtonWithRed;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message tab: header badges for unread system, reply and parcel counts, plus a paged parcel list
 * of 10 items per page.
 */
@EFragment(R.layout.fragment_message)
public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    @ViewById(R.id.ll_main)
    LinearLayout mainLayout;

    private RecyclerView listView;
    private ImageView sysImage;
    private ImageView replyImage;
    private ImageView expressImage;
    private ExpressNotifyAdapter adapter;
    private List<GetExpressInfoResponse.Data> expressList;
    private UnReadMessageResponse.Data unreadData;
    int page = 1;
    boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered in onCreateView and unregistered in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onPrepareData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    void setUp() {
        initHeadView();
        initTailView();
        if (isLoggedIn()) {
            loadUnreadCount();
        }
    }

    private void initHeadView() {
        View headView = View.inflate(getActivity(), R.layout.fragment_message_head, null);
        sysImage = (ImageView) headView.findViewById(R.id.iv_notify_sys);
        replyImage = (ImageView) headView.findViewById(R.id.iv_notify_reply);
        expressImage = (ImageView) headView.findViewById(R.id.iv_notify_express);
        bindHeadClicks(headView);
        mainLayout.addView(headView);
    }

    private void bindHeadClicks(View headView) {
        RelativeLayout sysLayout = (RelativeLayout) headView.findViewById(R.id.rl_sys);
        RelativeLayout replyLayout = (RelativeLayout) headView.findViewById(R.id.rl_reply);
        RelativeLayout expressLayout = (RelativeLayout) headView.findViewById(R.id.rl_express);
        sysLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
    }

    private void initTailView() {
        View tailView = View.inflate(getActivity(), R.layout.fragment_message_tail, null);
        listView = (RecyclerView) tailView.findViewById(R.id.rv_notify_list);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(mLayoutManager);
        adapter = new ExpressNotifyAdapter();
        adapter.setOnLoadMoreListener(this);
        // Page size 10 matches the request size and the hasMore threshold in loadExpressList.
        adapter.openLoadMore(10, true);
        listView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                GetExpressInfoResponse.Data dataItem = adapter.getData().get(i);
                loadCourierInfo(dataItem.getPostmanUid());
            }
        });
        mainLayout.addView(tailView);
    }

    private void loadCourierInfo(final int postmanUid) {
        ((BaseActivity) getActivity()).showLoading();
        APIServiceGenerator.getRetrofit().create(CourierApiService.class)
                .getCourierInfo(new GetCourierInfoRequest(postmanUid, true))
                .enqueue(new Callback<GetCourierInfoResponse>() {
                    @Override
                    public void onResponse(Call<GetCourierInfoResponse> call, Response<GetCourierInfoResponse> response) {
                        ((BaseActivity) getActivity()).dismissLoading();
                        if (response.isSuccessful()) {
                            if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                CourierInfoBean courier = response.body().getData();
                                if (courier != null) {
                                    CourierRatingActivity_.intent(getActivity()).courierInfo(courier).start();
                                }
                            }
                        } else {
                            ((BaseActivity) getActivity()).dismissLoading();
                            ((BaseActivity) getActivity()).showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCourierInfoResponse> call, Throwable t) {
                        ((BaseActivity) getActivity()).dismissLoading();
                        ((BaseActivity) getActivity()).showNetworkError(call);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Header rows do nothing when the user is not logged in.
        if (isLoggedIn()) {
            switch (v.getId()) {
                case R.id.rl_sys:
                    SystemNotificationListActivity_.intent(getActivity()).start();
                    break;
                case R.id.rl_reply:
                    MessageCommentReplyListActivity_.intentBuilder(getActivity()).start();
                    break;
                case R.id.rl_express:
                    MessageListActivity_.createIntentBuilder(getActivity()).start();
                    break;
            }
        }
    }

    @Subscribe
    public void onUpdateValue(UpdateValueEvent event) {
        if ("NOTIFY".equals(event.getTarget())) {
            if (isLoggedIn()) {
                loadUnreadCount();
            }
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        if ("messageNum".equals(event.getType())) {
            UnReadMessageResponse unreadResp = event.getResponse();
            if (unreadResp != null && isLoggedIn()) {
                UnReadMessageResponse.Data counts = unreadResp.getData();
                // Pkg is a string and is compared with "0"; Integer.valueOf below throws on a
                // non-numeric or null value.
                if (counts.getSys() == 0 && "0".equals(counts.getPkg()) && counts.getReply() == 0 && counts.getRateNum() == 0) {
                    sysImage.setVisibility(View.INVISIBLE);
                    replyImage.setVisibility(View.INVISIBLE);
                    expressImage.setVisibility(View.INVISIBLE);
                    ((TabButtonWithRed) getActivity().findViewById(R.id.tb_msg)).setRedPointVisiable(View.INVISIBLE);
                } else {
                    ((TabButtonWithRed) getActivity().findViewById(R.id.tb_msg)).setRedPointVisiable(View.VISIBLE);
                    sysImage.setVisibility(counts.getSys() > 0 ? View.VISIBLE : View.INVISIBLE);
                    replyImage.setVisibility(counts.getReply() > 0 ? View.VISIBLE : View.INVISIBLE);
                    expressImage.setVisibility(Integer.valueOf(counts.getPkg()) > 0 ? View.VISIBLE : View.INVISIBLE);
                }
                // The express list reloads after every counts event, and loadUnreadCount loads it
                // too, so a single fetch triggers two list requests.
                loadExpressList(true);
            } else {
                sysImage.setVisibility(View.INVISIBLE);
                replyImage.setVisibility(View.INVISIBLE);
                expressImage.setVisibility(View.INVISIBLE);
                ((TabButtonWithRed) getActivity().findViewById(R.id.tb_msg)).setRedPointVisiable(View.INVISIBLE);
                // Logged out or no data: all badges are hidden and the list is emptied.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadUnreadCount() {
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getUnReadMessageNum(new BaseRequest())
                .enqueue(new Callback<UnReadMessageResponse>() {
                    @Override
                    public void onResponse(Call<UnReadMessageResponse> call, Response<UnReadMessageResponse> response) {
                        if (response.isSuccessful()) {
                            if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                unreadData = response.body().getData();
                                if (unreadData == null) {
                                    unreadData = new UnReadMessageResponse.Data();
                                }
                                // Posting the event feeds onRefreshEvent in this fragment and in
                                // any other subscriber.
                                EventBus.getDefault().post(new RefreshEvent("messageNum", response.body()));
                                loadExpressList(true);
                            }
                        } else {
                            ((BaseActivity) getActivity()).showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<UnReadMessageResponse> call, Throwable t) {
                        ((BaseActivity) getActivity()).showNetworkError(call);
                    }
                });
    }

    private void loadExpressList(final boolean refresh) {
        refreshLayout.setRefreshing(true);
        if (refresh) {
            page = 1;
        }
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getExpressInfo(new GetExpressInfoRequest(page, 10))
                .enqueue(new Callback<GetExpressInfoResponse>() {
                    @Override
                    public void onResponse(Call<GetExpressInfoResponse> call, Response<GetExpressInfoResponse> response) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (response.isSuccessful()) {
                            if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                List<GetExpressInfoResponse.Data> orders = response.body().getData();
                                // A full page of 10 items means more may exist; for example, 7
                                // items ends paging.
                                hasMore = (orders.size() >= 10);
                                // A refresh replaces the list; load-more appends and passes the
                                // flag for further loading.
                                if (refresh) {
                                    adapter.setNewData(orders);
                                } else {
                                    adapter.notifyDataChangedAfterLoadMore(orders, hasMore);
                                }
                                if (!refresh && !hasMore) {
                                    addEndView();
                                }
                            }
                        } else {
                            ((BaseActivity) getActivity()).showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetExpressInfoResponse> call, Throwable t) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        ((BaseActivity) getActivity()).showNetworkError(call);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resets to the first page before the queued reload; both posts run later on the UI thread
        // in order.
        page = 1;
        listView.post(new Runnable() {
            @Override
            public void run() {
                loadExpressList(true);
            }
        });
        listView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeAllFooterView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented even when nothing is fetched, so it can run past the last page until
        // the next refresh resets it.
        page++;
        if (!hasMore) {
            addEndView();
        } else {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    loadExpressList(false);
                }
            });
        }
    }

    private void addEndView() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Stops further load-more and adds the end-of-list footer, posted so it runs after
                // the current layout pass.
                adapter.notifyDataChangedAfterLoadMore(false);
                View endView = getActivity().getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) listView.getParent(), false);
                adapter.addFooterView(endView);
            }
        });
    }
}
