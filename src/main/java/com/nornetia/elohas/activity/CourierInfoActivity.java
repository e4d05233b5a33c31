/*
 * Shows one courier's profile above a paged list of user evaluations. initView builds a header
 * from the courierInfo extra and a tail holding the evaluate RecyclerView; the header shows the
 * avatar, star score, counts, up to six impression tags and a call button. The header is then
 * added to the evaluate adapter so it scrolls with the list. Pull-to-refresh refetches the courier
 * by postmanUid and chains into page 1 of the evaluates, while load-more asks for the next page of
 * ten. loadingCount lets the single loading view close only when the last request of a chain
 * answers.
 */
package com.nornetia.elohas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.UserEvaluateAdapter;
import com.nornetia.elohas.adapter.UserImpressionAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetCourierInfoRequest;
import com.nornetia.elohas.api.request.GetUserEvaluateRequest;
import com.nornetia.elohas.api.response.CourierInfoResponse;
import com.nornetia.elohas.api.response.GetCourierInfoResponse;
import com.nornetia.elohas.api.response.GetUserEvaluateResponse;
import com.nornetia.elohas.api.service.CourierApiService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.CourierInfoBean;
import com.nornetia.elohas.entity.RateTag;
import com.nornetia.elohas.utils.DisplayUtils;
import com.nornetia.elohas.utils.TelephoneUtil;
import com.nornetia.elohas.view.StarRow;
import com.nornetia.elohas.view.banner.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_courier_info)
public class CourierInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Inflated without a parent in initHeaderView and attached as the evaluate adapter's header in
     * setupServiceCall.
     */
    private View headerView;
    @Extra
    CourierInfoBean courierInfo;
    @ViewById(R.id.ll_main)
    LinearLayout mainLayout;
    @ViewById(R.id.tv_service_num)
    TextView serviceNumView;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    RecyclerView evaluateList;
    /**
     * Page of evaluates to request, starting at 1. Reset to 1 on refresh and advanced on each
     * load-more.
     */
    int evaluatePage = 1;
    /**
     * Becomes false once a page comes back with fewer than 10 items, the page size sent with each
     * request.
     */
    boolean hasMoreEvaluates = true;
    UserEvaluateAdapter evaluateAdapter;
    StarRow starRow;
    CircleImageView avatarView;
    TextView courierName;
    TextView companyName;
    TextView serviceTimes;
    TextView elapsedDays;
    TextView serveMeTimes;
    RecyclerView impressionList;
    UserImpressionAdapter impressionAdapter;
    /**
     * Used by the courier info request. initHeaderView replaces it with the extra's postmanUid, so
     * it stays 1 only when no extra was passed.
     */
    int postmanUid = 1;
    // 1 for the courier info request plus 2 for the evaluate request; the loading view closes once the evaluates arrive
    private int loadingCount = 0;
    CourierInfoResponse courierInfoResponse;

    @AfterViews
    void initAfterViews(){
        initListener();
        initView();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }

    private void initHeaderView() {
        headerView =  View.inflate(this, R.layout.activity_courier_info_head, null);
        starRow = (StarRow) headerView.findViewById(R.id.star);
        avatarView = (CircleImageView) headerView.findViewById(R.id.iv_head);
        courierName = (TextView) headerView.findViewById(R.id.tv_courier_name);
        companyName = (TextView) headerView.findViewById(R.id.tv_company_name);
        serviceTimes = (TextView) headerView.findViewById(R.id.tv_service_times);
        elapsedDays = (TextView) headerView.findViewById(R.id.tv_elapsed_days);
        serveMeTimes = (TextView) headerView.findViewById(R.id.tv_serve_me_times);
        impressionList = (RecyclerView) headerView.findViewById(R.id.rv_impression);
        // Three columns, so the at most six tags that showRateTags passes fill two rows.
        impressionList.setLayoutManager(new GridLayoutManager(this, 3));
        impressionAdapter = new UserImpressionAdapter();
        impressionList.setAdapter(impressionAdapter);
        // The empty tip is attached only if none exists yet. The same guarded block recurs after
        // data arrives and does nothing once this one has run.
        if (impressionAdapter.getEmptyView() == null) {
            View emptyTip = getLayoutInflater().inflate(R.layout.item_text_without_data, (ViewGroup) impressionList.getParent(), false);
            TextView tipText = (TextView) emptyTip.findViewById(R.id.tv_content);
            tipText.setText(getString(R.string.no_user_expression));
            impressionAdapter.setEmptyView(emptyTip);
        }
        final View more = headerView.findViewById(R.id.tv_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full tag list taken from the extra, not from any refreshed response.
                // Nothing happens when that list is null.
                ArrayList<RateTag> rateTags = courierInfo.getRateTags();
                if (rateTags != null) {
                    MoreEvaluateActivity_.createIntentBuilder(CourierInfoActivity.this).setRateTags(rateTags).start();
                }
            }
        });

        if (courierInfo != null) {
            // An empty image URL leaves the avatar view untouched instead of loading the
            // placeholder.
            if (!TextUtils.isEmpty(courierInfo.getHeadimg())) {
                Picasso.with(this)
                        .load(courierInfo.getHeadimg())
                        .error(R.drawable.img_courier_head_placeholder)
                        .placeholder(R.drawable.img_courier_head_placeholder)
                        .into(avatarView);
            }
            starRow.setProgress(courierInfo.getRateScore());
            courierName.setText(courierInfo.getPostmanName());
            companyName.setText(courierInfo.getCompanyName());
            serviceTimes.setText(String.valueOf(courierInfo.getPackageTimes()));
            elapsedDays.setText(String.valueOf(courierInfo.getElapsedDays()));
            serveMeTimes.setText(String.valueOf(courierInfo.getServeMeTimes()));

            ImageView callView = (ImageView) headerView.findViewById(R.id.iv_call_courier);
            callView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TelephoneUtil.call(CourierInfoActivity.this, courierInfo.getPhone());
                }
            });

            showRateTags(courierInfo.getRateTags());
            if (impressionAdapter.getEmptyView() == null) {
                View emptyTip = getLayoutInflater().inflate(R.layout.item_text_without_data, (ViewGroup) impressionList.getParent(), false);
                TextView tipText = (TextView) emptyTip.findViewById(R.id.tv_content);
                tipText.setText(getString(R.string.no_user_expression));
                impressionAdapter.setEmptyView(emptyTip);
            }
            postmanUid = courierInfo.getPostmanUid();
            // The first page is requested directly, without a courier info call. loadingCount goes
            // from 0 to 2, and the evaluate response alone closes the loading view.
            loadEvaluates(postmanUid, true);
        }
    }

    private void showRateTags(List<RateTag> rateTags) {
        if (rateTags != null) {
            // Only the first six tags are shown; for eight tags, subList(0, 6) keeps indices 0 to
            // 5. A null list leaves the adapter's current data in place.
            if (rateTags.size() > 6) {
                rateTags = rateTags.subList(0, 6);
            }
            impressionAdapter.setNewData(rateTags);
        }
    }

    private void initTailView() {
        View tailView = View.inflate(this, R.layout.activity_courier_tail, null);
        evaluateList = (RecyclerView) tailView.findViewById(R.id.rv_notify_list);

        // The refresh spinner lives in the injected layout, outside the tail view, and is wired to
        // onRefresh here.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateList.setLayoutManager(layoutManager);
        evaluateAdapter = new UserEvaluateAdapter();

        evaluateAdapter.setOnLoadMoreListener(this);
        // Load-more uses a page size of 10, matching the size that loadEvaluates requests.
        evaluateAdapter.openLoadMore(10, true);
        evaluateList.setAdapter(evaluateAdapter);
        if (evaluateAdapter.getEmptyView() == null) {
            showEmptyEvaluates();
        }
        mainLayout.addView(tailView);
    }

    private void setupServiceCall() {
        // The number is read from the layout text once, when the listener is built. Later changes
        // to that text do not affect what is dialed.
        final String serviceNum = serviceNumView.getText().toString();
        View.OnClickListener telephoneCallListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelephoneUtil.call(CourierInfoActivity.this, serviceNum);
            }
        };
        serviceNumView.setOnClickListener(telephoneCallListener);
        // Needs both headerView from initHeaderView and evaluateAdapter from initTailView, which
        // is why initView calls this last.
        evaluateAdapter.addHeaderView(headerView);
    }

    @Override
    public void initView() {
        // The header's loadEvaluates call is asynchronous. Its callback arrives later on the main
        // thread and uses evaluateAdapter, which initTailView creates right after this.
        initHeaderView();
        initTailView();
        setupServiceCall();
    }

    private void showEndOfList() {
        // Posted to the list so the adapter change runs later on the main thread rather than
        // inside the caller. It stops further load-more calls and appends the item_list_end
        // footer, which onRefresh removes.
        evaluateList.post(new Runnable() {
            @Override
            public void run() {
                evaluateAdapter.notifyDataChangedAfterLoadMore(false);
                View view = getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) evaluateList.getParent(), false);
                evaluateAdapter.addFooterView(view);
            }
        });
    }

    private void loadCourierInfo(final boolean refresh) {
        // Counts 1 for this request. A successful response chains into loadEvaluates, which adds
        // 2, for a total of 3.
        showLoading();
        loadingCount ++;
        APIServiceGenerator.getRetrofit().create(CourierApiService.class).getCourierInfo(new GetCourierInfoRequest(postmanUid, true)).enqueue(new Callback<GetCourierInfoResponse>() {
            @Override
            public void onResponse(Call<GetCourierInfoResponse> call, Response<GetCourierInfoResponse> response) {
                if (response.isSuccessful()) {
                    // If checkResponse fails, evaluates are not loaded, so loading is dismissed
                    // and loadingCount reset here.
                    if (checkResponse(response.body())) {
                        CourierInfoBean courierInfoBean = response.body().getData();
                        // The refreshed avatar falls back to a different drawable from the one
                        // used with the extra in initHeaderView.
                        if (!TextUtils.isEmpty(courierInfoBean.getHeadimg())) {
                            Picasso.with(CourierInfoActivity.this)
                                    .load(courierInfoBean.getHeadimg())
                                    .error(R.drawable.icon_head_orange)
                                    .placeholder(R.drawable.icon_head_orange)
                                    .into(avatarView);
                        }
                        starRow.setProgress(courierInfoBean.getRateScore());
                        courierName.setText(courierInfoBean.getPostmanName());
                        companyName.setText(courierInfoBean.getCompanyName());
                        serviceTimes.setText(courierInfoBean.getPackageTimes() + "");
                        elapsedDays.setText(courierInfoBean.getElapsedDays() + "");
                        serveMeTimes.setText(courierInfoBean.getServeMeTimes() + "");

                        ArrayList<RateTag> rateTags = courierInfoBean.getRateTags();
                        if (rateTags != null) {
                            showRateTags(rateTags);
                        }
                        if (impressionAdapter.getEmptyView() == null) {
                            View emptyTip = getLayoutInflater().inflate(R.layout.item_text_without_data, (ViewGroup) impressionList.getParent(), false);
                            TextView tipText = (TextView) emptyTip.findViewById(R.id.tv_content);
                            tipText.setText(getString(R.string.no_user_expression));
                            impressionAdapter.setEmptyView(emptyTip);
                        }
                        // The refresh flag is passed through, so a pull-to-refresh replaces the
                        // evaluate list instead of appending to it.
                        loadEvaluates(postmanUid, refresh);
                    } else {
                        dismissLoading();
                        loadingCount = 0;
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    dismissLoading();
                    loadingCount = 0;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<GetCourierInfoResponse> call, Throwable t) {
                // A network failure ends the chain the same way and also reports the failed call.
                dismissLoading();
                loadingCount = 0;
                refreshLayout.setRefreshing(false);
                showNetworkError(call);
            }
        });
    }

    private void loadEvaluates(final int postmanUid, final boolean refresh) {
        // The refresh spinner is shown for load-more pages too. Either callback hides it again.
        refreshLayout.setRefreshing(true);
        loadingCount += 2;
        showLoading();
        APIServiceGenerator.getRetrofit().create(UserApiService.class).getUserEvaluates(new GetUserEvaluateRequest(evaluatePage, 10, postmanUid)).enqueue(new Callback<GetUserEvaluateResponse>() {
            @Override
            public void onResponse(Call<GetUserEvaluateResponse> call, Response<GetUserEvaluateResponse> response) {
                // A count of 2 means this evaluate request ran alone, and 3 means it followed
                // loadCourierInfo. Either way it is the last request pending, so the loading view
                // is closed and the count cleared.
                if (loadingCount == 3 || loadingCount == 2) {
                    dismissLoading();
                    loadingCount = 0;
                }
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        List<GetUserEvaluateResponse.Data> evaluates = response.body().getData();
                        // For example, a page of 7 items sets this to false. A full page of 10
                        // keeps it true, so one more page is requested on the next load-more.
                        hasMoreEvaluates = evaluates.size() >= 10;
                        // A refresh replaces the list with this page. A load-more appends the page
                        // and tells the adapter whether more may follow.
                        if (refresh) {
                            evaluateAdapter.setNewData(evaluates);
                            if (evaluateAdapter.getEmptyView() == null) {
                                showEmptyEvaluates();
                            }
                        } else {
                            evaluateAdapter.notifyDataChangedAfterLoadMore(evaluates, hasMoreEvaluates);
                        }
                        // The end footer is added here only on load-more. After a short first
                        // page, the footer waits until onLoadMoreRequested sees hasMoreEvaluates
                        // as false.
                        if (!hasMoreEvaluates && !refresh) {
                            showEndOfList();
                        }
                    }
                } else {
                    // On an HTTP error the list keeps its current data. Only the empty tip is
                    // ensured and an error is shown.
                    if (evaluateAdapter.getEmptyView() == null) {
                        showEmptyEvaluates();
                    }
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<GetUserEvaluateResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                if (loadingCount == 3 || loadingCount == 2) {
                    dismissLoading();
                    loadingCount = 0;
                }
                if (evaluateAdapter.getEmptyView() == null) {
                    showEmptyEvaluates();
                }
                showNetworkError(call);
            }
        });
    }

    private static final int STATE_INITIAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;
    private static final int STATE_FAILED = 3;
    private void showEmptyEvaluates() {
        View emptyTip = getLayoutInflater().inflate(R.layout.view_empty_message, (ViewGroup) evaluateList.getParent(), false);
        evaluateAdapter.setEmptyView(emptyTip);
        TextView tipText = (TextView) emptyTip.findViewById(R.id.tv_notify);
        // Adds DisplayUtils.dip2px(this, 16) pixels to the layout's own bottom padding and keeps
        // the other three sides.
        tipText.setPadding(tipText.getPaddingLeft(), tipText.getPaddingTop(), tipText.getPaddingRight(), tipText.getPaddingBottom() + DisplayUtils.dip2px(this, 16.0F));
        tipText.setText(getString(R.string.no_evaluate));
    }

    @Override
    public void onRefresh() {
        if (courierInfo != null) {
            // Refresh restarts at page 1 and goes through loadCourierInfo, so the header figures
            // are refetched before the evaluates.
            evaluatePage = 1;
            loadCourierInfo(true);

            // Clears the end-of-list footer on a later pass, so a new end marker can be added when
            // paging runs out again.
            evaluateList.post(new Runnable() {
                @Override
                public void run() {
                    evaluateAdapter.removeAllFooterView();
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {  // load more
        if (courierInfo != null) {
            // The page advances first. When the previous page was short, only the end marker is
            // shown and nothing is requested.
            evaluatePage += 1;
            if (!hasMoreEvaluates) {
                showEndOfList();
            } else {
                // Uses the extra's uid directly, the same value that initHeaderView stored in
                // postmanUid.
                loadEvaluates(courierInfo.getPostmanUid(), false);
            }
        }
    }
}
