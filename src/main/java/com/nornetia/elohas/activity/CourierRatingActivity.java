/*
 * Shows one courier's profile header and a paged list of that courier's package messages, and lets
 * the user rate the courier from an unrated message. Views and the courierInfo extra are injected
 * before init runs, and initListener starts the first page load, so courierInfo must be set by
 * then. Page state lives in pageNumber and hasMore, which onRefresh, onLoadMoreRequested and
 * loadMsgList share; each page response either replaces the list or appends to it. Tapping an
 * unrated row opens the rating dialog, fetching the tag list first when none is cached, and a
 * successful rating reloads page one.
 */
package com.nornetia.elohas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.adapter.CourierMsgListAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.CourierRatingRequest;
import com.nornetia.elohas.api.request.GetRateTagsRequest;
import com.nornetia.elohas.api.request.PkgMsgListRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetRateTagsResponse;
import com.nornetia.elohas.api.response.PkgMsgListResponse;
import com.nornetia.elohas.api.service.CourierApiService;
import com.nornetia.elohas.entity.AllRatingTag;
import com.nornetia.elohas.entity.CourierInfoBean;
import com.nornetia.elohas.entity.CourierMsgBean;
import com.nornetia.elohas.entity.RateTag;
import com.nornetia.elohas.utils.InputMethodUtils;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.TelephoneUtil;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.banner.CircleImageView;
import com.nornetia.elohas.view.bottominDialog.RatingDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_courier_rating)
public class CourierRatingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewById(R.id.ll_rating)
    RelativeLayout llRating;
    @ViewById(R.id.ll_bottom_container)
    LinearLayout bottomContainer;
    @ViewById(R.id.rv_list)
    RecyclerView recyclerView;
    //下一页
    int pageNumber = 1;
    int rateStatus;
    int rateCount;
    //是否有更多数据
    boolean hasMore = true;
    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.tv_courier_info)
    TextView courierInfoView;
    @ViewById(R.id.tv_service_times)
    TextView serviceTimesView;
    @ViewById(R.id.iv_phone)
    ImageView phoneView;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.iv_head)
    CircleImageView headImage;
    @ViewById(R.id.rb_star)
    RatingBar starRating;
    /**
     * Filled from the intent extra "courierInfoBean" before init runs. initView tolerates null,
     * but initListener, onRefresh, onLoadMoreRequested and the item click read it directly, so it
     * must be present when the activity starts.
     */
    @Extra
    CourierInfoBean courierInfo;

    CourierMsgListAdapter msgAdapter;
    /**
     * Holds the last dialog built. showRatingDialog will not build another while this one is
     * showing, and the submit listener reads the rating, advice and selected tags back from it.
     */
    RatingDialog ratingDialog;
    /**
     * Tag list cached after a successful loadRatingTags so later taps can skip the request; a null
     * or empty list counts as not cached.
     */
    ArrayList<AllRatingTag> ratingTags;

    /**
     * The order matters: initView creates msgAdapter, and loadMsgList's callbacks use it, so the
     * adapter must exist before initListener sends the first request.
     */
    @AfterViews
    void init() {
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        if (courierInfo != null) {
            titleView.setText(courierInfo.getPostmanName());
            // The empty string turns the count into text before it is shown.
            serviceTimesView.setText(courierInfo.getPackageTimes() + "");
            String company =courierInfo.getCompanyName();
            // The header reads the name, a bar, then the company; a null or empty company shows
            // the fixed unknown-company text in its place.
            courierInfoView.setText(courierInfo.getPostmanName() + " | " + (TextUtils.isEmpty(company)?"未知公司":company));
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TelephoneUtil.call(CourierRatingActivity.this, courierInfo.getPhone());
                }
            });
            starRating.setRating(courierInfo.getRateScore());
            // This listener replaces the one that view injection bound to the same view; both open
            // the courier info page.
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourierInfo(courierInfo);
                }
            });
            // Without a head image URL the courier placeholder drawable is set directly; with one,
            // Picasso shows the generic placeholder until the image loads.
            if (!TextUtils.isEmpty(courierInfo.getHeadimg())) {
                Picasso.with(getApplicationContext())
                        .load(courierInfo.getHeadimg())
                        .placeholder(R.drawable.img_placeholder)
                        .into(headImage);
            } else {
                headImage.setImageResource(R.drawable.img_courier_head_placeholder);
            }
        }
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh calls onRefresh, which restarts paging at page one.
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new CourierMsgListAdapter();
        msgAdapter.setOnLoadMoreListener(CourierRatingActivity.this);
        // Page size 10 matches the threshold in loadMsgList: a page of 10 or more rows keeps
        // hasMore true.
        msgAdapter.openLoadMore(10, true);
        msgAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list, so the tapped row's bean is read from
                // it directly.
                CourierMsgBean msgBean = msgAdapter.getData().get(position);
                // A row that is already rated opens the courier info page; an unrated row starts
                // rating for that package id.
                if (msgBean.isRate()) {
                    openCourierInfo(courierInfo);
                } else {
                    // With cached tags the dialog opens at once; otherwise loadRatingTags fetches
                    // them and, since showDialog is true, opens the dialog from its callback.
                    if (ratingTags != null && ratingTags.size() > 0) {
                        showRatingDialog(ratingTags, courierInfo.getPostmanUid() + "", msgBean.getPid());
                    } else {
                        loadRatingTags(courierInfo.getPostmanUid() + "", msgBean.getPid(), true);
                    }
                }
            }
        });
        recyclerView.setAdapter(msgAdapter);
    }

    /**
     * Builds and shows a rating dialog for one courier uid and package pid. It returns without
     * acting when tags or courierInfo is null, or when a dialog is already showing, so repeated
     * taps do not stack dialogs.
     */
    private void showRatingDialog(ArrayList<AllRatingTag> tags, String uid, String pid) {
        if (tags == null || courierInfo == null) return;
        if (ratingDialog != null && ratingDialog.isShowing()) return;
        ratingDialog = new RatingDialog(this, tags, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(v);
                // A missing tag adapter is handled the same as an empty selection.
                ArrayList<RateTag> selectedTags = ratingDialog.getTagAdapter() == null ? null : ratingDialog.getTagAdapter().getSelectedTags();
                ArrayList<String> tagIds = new ArrayList<>();
                // Submitting needs at least one selected tag. With none, a toast asks for tags and
                // the dialog stays open. Each selected tag adds its id to the request, and its
                // name is logged.
                if (selectedTags != null && selectedTags.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (RateTag tag : selectedTags) {
                        stringBuilder.append(tag.getTag() + "\t");
                        tagIds.add(tag.getId());
                        LogUtils.debug("Tag:" + tag.getTag());
                    }
                    if (tagIds.size() > 0) {
                        // The score is sent as the string form of the dialog's rating, together
                        // with the advice text.
                        submitRating(uid, pid, tagIds, "" + ratingDialog.getRating(), ratingDialog.getAdvise());
                    } else {
                        ToastUtils.show(getApplicationContext(), getResources().getString(R.string.please_select_tags));
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.please_select_tags));
                }
            }
        });
        ratingDialog.show();
    }

    @Override
    public void initListener() {
        // Loads page one for this courier; with refresh true the result replaces the adapter's
        // data.
        loadMsgList(courierInfo.getPostmanUid(), true);
    }

    void openCourierInfo(CourierInfoBean info) {
        CourierInfoActivity_.intent(this).setCourierInfoBean(info).start();
    }

    /**
     * Each of these header views opens the courier info page.
     */
    @Click({R.id.tv_service_time_text, R.id.tv_service_times, R.id.iv_head, R.id.rb_star, R.id.tv_courier_info})
    void onServiceTimeClick() {
        openCourierInfo(courierInfo);
    }

    /**
     * Cancels only a dialog that exists and is showing, so calling it after the dialog has closed
     * does nothing.
     */
    void dismissRatingDialog() {
        if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.cancel();
        }
    }

    /**
     * Posts a rating for one package. When checkResponse accepts the reply, the dialog closes, a
     * success toast appears and onRefresh reloads page one so the row shows its rated state. HTTP
     * errors and network failures only show error messages and leave the dialog open.
     */
    void submitRating(String uid, String pid, ArrayList<String> tags, String score, String advise) {
        CourierRatingRequest request = new CourierRatingRequest(uid, pid, tags, score, advise);
        APIServiceGenerator.getRetrofit()
                .create(CourierApiService.class)
                .rateCourier(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        dismissRatingDialog();
                        ToastUtils.show(getApplicationContext(), getResources().getString(R.string.rate_successfully));
                        onRefresh();
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showRequestFailed();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset here, and loadMsgList resets it again because refresh is true.
        pageNumber = 1;
        // Posted to the RecyclerView's queue, this removes the end-of-list footer that showListEnd
        // added.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                msgAdapter.removeAllFooterView();
            }
        });
        loadMsgList(courierInfo.getPostmanUid(), true);
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // The page number advances before the check, so it moves even when no request follows; the
        // next refresh sets it back to 1.
        pageNumber++;
        if (!hasMore) {//没有数据显示 【没有更多了】
            showListEnd();
        } else {
            loadMsgList(courierInfo.getPostmanUid(), false);
        }
    }

    /**
     * Requests one page of messages for courier uid at the current pageNumber and keeps the
     * refresh spinner on until the reply. refresh true resets to page one and replaces the list;
     * false appends. Example: page 1 returned 10 rows, so a load-more asks for page 2; if that
     * returns 4 rows, hasMore becomes false, the rows are appended and the end footer is shown.
     */
    void loadMsgList(int uid, final boolean refresh) {
        refreshLayout.setRefreshing(true);
        if (refresh) {
            pageNumber = 1;
        }
        APIServiceGenerator.getRetrofit()
                .create(CourierApiService.class)
                .getPkgMsgList(new PkgMsgListRequest(uid, pageNumber))
                .enqueue(new Callback<PkgMsgListResponse>() {
                    @Override
                    public void onResponse(Call<PkgMsgListResponse> call, Response<PkgMsgListResponse> response) {
                        dismissLoading();
                        refreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                ArrayList<CourierMsgBean> list = response.body().getData();
                                // A null or empty page changes nothing: hasMore, the list and the
                                // footer stay as they were.
                                if (null != list && list.size() > 0) {
                                    // Fewer than 10 rows marks the last page. For example, 7 rows
                                    // set hasMore to false and 10 rows keep it true.
                                    hasMore = list.size() >= 10 ? true : false;
                                    if (refresh) {
                                        msgAdapter.setNewData(list);
                                        // The no-data view is attached once, the first time a
                                        // refresh returns rows.
                                        if (msgAdapter.getEmptyView() == null) {
                                            msgAdapter.setEmptyView(getLayoutInflater()
                                                    .inflate(R.layout.view_no_data,
                                                            (ViewGroup) recyclerView.getParent(),
                                                            false));
                                        }
                                    } else {
                                        // Appends the rows and tells the adapter whether further
                                        // loads are allowed.
                                        msgAdapter.notifyDataChangedAfterLoadMore(list, hasMore);
                                    }
                                    // Only a load-more shows the end footer here. After a short
                                    // refresh page, the footer appears on the next load-more
                                    // request, because hasMore is already false.
                                    if (!refresh && !hasMore) {
                                        showListEnd();
                                    }
                                }
                            }
                        } else {
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<PkgMsgListResponse> call, Throwable t) {
                        // The spinner stops for both refresh and load-more failures.
                        refreshLayout.setRefreshing(false);
                        if (!refresh) {
                            // Ends the load-more row; a pull to refresh pages again from 1.
                            msgAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                        showRequestFailed();
                    }
                });
    }

    /**
     * Fetches all rating tags and caches them in ratingTags for later taps; when showDialog is
     * true it then opens the dialog for uid and pid. An HTTP error or a failed request leaves the
     * cache as it was, so the next tap fetches again.
     */
    void loadRatingTags(String uid, final String pid, final boolean showDialog) {
        APIServiceGenerator.getRetrofit()
                .create(CourierApiService.class)
                .getAllRatingTags(new GetRateTagsRequest(uid))
                .enqueue(new Callback<GetRateTagsResponse>() {
                    @Override
                    public void onResponse(Call<GetRateTagsResponse> call, Response<GetRateTagsResponse> response) {
                        dismissLoading();
                        if (response.isSuccessful()) {
                            if (checkResponse(response.body())) {
                                // The cache is replaced even when the data is null or empty. With
                                // null data, showRatingDialog returns without showing a dialog.
                                ratingTags = response.body().getData();
                                if (showDialog) {
                                    showRatingDialog(ratingTags, uid, pid);
                                }
                            }
                        } else {
                            showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetRateTagsResponse> call, Throwable t) {
                        showRequestFailed();
                    }
                });
    }

    /**
     * Stops further load-more calls and adds the end-of-list footer, posted to the view's queue.
     * onRefresh removes that footer again.
     */
    private void showListEnd() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                msgAdapter.notifyDataChangedAfterLoadMore(false);
                msgAdapter.addFooterView(getLayoutInflater()
                        .inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false));
            }
        });
    }

}
