/*
 * Shows a paged list of "LIKE" messages fetched from UserApiService, with pull-to-refresh and
 * scroll-to-load-more both feeding the same loadMessages call. The shared page counter picks which
 * page is requested, and hasMore is recomputed from each response to decide whether a further load
 * or the end-of-list footer follows. Views must be bound before _afterViews runs, because initView
 * builds the adapter that every later callback writes into, and initListener then starts the first
 * load. Tapping a row routes by its rtype to either a merchandise query or a one-piece detail
 * screen.
 */
package com.nornetia.elohas.activity;

import android.content.Intent;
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
import com.nornetia.elohas.adapter.MessageCommentPraiseAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetMessageListRequest;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.response.GetMessageListResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.MessageItem;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.utils.QueryUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_notification_list)
public class MessageCommentPraiseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	@ViewById(R.id.tv_title)
	TextView titleView;
	@ViewById(R.id.rv_list)
	RecyclerView recyclerView;
	@ViewById(R.id.swipe_refresh_widget)
	SwipeRefreshLayout swipeRefreshLayout;

	MessageCommentPraiseAdapter adapter;
	/**
	 * Page number sent with the next request: it starts at 1, goes back to 1 on refresh and goes
	 * up by one on each load-more.
	 */
	int page = 1;
	/**
	 * Starts true so the first load-more is allowed before any response has been seen.
	 */
	boolean hasMore = true;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@AfterViews
	void _afterViews() {
		initData();
		initView();
		initListener();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		titleView.setText(R.string.message_praise);

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		adapter = new MessageCommentPraiseAdapter(this);
		adapter.setOnLoadMoreListener(this);
		adapter.openLoadMore(10, true);
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				MessageItem messageItem = MessageCommentPraiseListActivity.this.adapter.getData().get(position);
				// Because the constant is compared against getRtype(), a null rtype matches
				// neither branch, and any rtype other than "FREE" or "ONE" makes the tap do
				// nothing.
				if ("FREE".equals(messageItem.getRtype())){
					openFreeDetail(messageItem.getAbout_id(), messageItem.getRid());
				} else if ("ONE".equals(messageItem.getRtype())){
					openOnePiece(messageItem.getAbout_id(), messageItem.getRid());
				}
			}
		});

		recyclerView.setAdapter(adapter);
	}

	/**
	 * Fetches the detail for rid, then opens OnePieceDetailActivity_ with numId as "aboutId" and
	 * the fetched bean as "data"; the loading indicator is shown before the request and cleared
	 * when a response arrives.
	 */
	void openOnePiece(final String numId, int rid){
		showLoading();
		OnePieceService service = APIServiceGenerator.getRetrofit().create(OnePieceService.class);
		OnePieceDetailRequest request = new OnePieceDetailRequest(String.valueOf(rid));
		Call<OnePieceDetailResponse> call = service.getOnePieceDetail(request);
		call.enqueue(new Callback<OnePieceDetailResponse>() {
			@Override
			public void onResponse(Call<OnePieceDetailResponse> call, Response<OnePieceDetailResponse> response) {

				dismissLoading();

				if (response.isSuccessful()){
					if (checkResponse(response.body())) {
						OnePieceDetailBean detailBean = response.body().getData();
						// A response that passes checkResponse but carries no data leaves the user
						// on the list, with no screen opened and no error shown.
						if (detailBean != null) {
							Intent intent = new Intent(MessageCommentPraiseListActivity.this, OnePieceDetailActivity_.class);
							intent.putExtra("aboutId", numId);
							intent.putExtra("data", detailBean);
							startActivity(intent);

						}
					}
				} else {
					showRequestError();
				}
			}

			@Override
			public void onFailure(Call<OnePieceDetailResponse> call, Throwable t) {
				showRequestFailed();
			}
		});
	}

	void openFreeDetail(String numId, int rid){
		// rid is turned into its decimal string, so 42 is passed as "42", together with numId.
		QueryUtils.queryMerchandiseDetail(this, rid + "", numId);
	}

	@Override
	public void initListener() {
		// Starts the first load as a refresh; page still holds its default of 1.
		loadMessages(true);
	}

	@Override
	public void onRefresh() {

		// Reset before loading so the request asks for the first page again.
		page = 1;
		loadMessages(true);

		// Posted rather than called inline, so removeAllFooterView() runs from the view's queue
		// after onRefresh returns, while the request started above may still be in flight.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				MessageCommentPraiseListActivity.this.adapter.removeAllFooterView();
			}
		});

	}

	@Override
	public void onLoadMoreRequested() {
		// page goes up before hasMore is checked. For example, if page 1 returned 10 items,
		// hasMore is true and this call requests page 2.
		page++;

		if (!hasMore){
			showLoadEnd();
		} else {
			loadMessages(false);
		}
	}

	void loadMessages(final boolean isRefresh){
		// A new service proxy is created from the shared Retrofit instance on every load.
		UserApiService service = APIServiceGenerator.getRetrofit().create(UserApiService.class);
		GetMessageListRequest request = new GetMessageListRequest("LIKE", page);
		Call<GetMessageListResponse> call = service.getMessageList(request);
		call.enqueue(new Callback<GetMessageListResponse>() {
			@Override
			public void onResponse(Call<GetMessageListResponse> call, Response<GetMessageListResponse> response) {

				// The refresh spinner is stopped first so that it ends on every outcome: success,
				// a body rejected by checkResponse, or an HTTP error.
				swipeRefreshLayout.setRefreshing(false);
				if (response.isSuccessful()){
					if (checkResponse(response.body())){
						ArrayList<MessageItem> messageItems = response.body().getData();

						// a full page of 10 items means more may follow
						hasMore = messageItems.size() >= 10;
						// A refresh hands the whole list to setNewData(messageItems), and when
						// getEmptyView() then returns null it inflates the empty-message layout and
						// passes it to setEmptyView(); a load-more passes the items and hasMore to
						// notifyDataChangedAfterLoadMore(messageItems, hasMore) instead.
						if (isRefresh){
							adapter.setNewData(messageItems);

							if (adapter.getEmptyView() == null) {
								adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty_message, (ViewGroup) recyclerView.getParent(), false));
							}
						} else {
							adapter.notifyDataChangedAfterLoadMore(messageItems, hasMore);
						}

						// For example, if page 3 returns 4 items, hasMore becomes false, and since
						// this is not a refresh the end footer is added at once instead of on the
						// next scroll.
						if (!hasMore && !isRefresh) {
							showLoadEnd();
						}
					} else if (!isRefresh) {
						undoLoadMore();
					}
				} else {
					showRequestError();
					if (!isRefresh) {
						undoLoadMore();
					}
				}
			}

			@Override
			public void onFailure(Call<GetMessageListResponse> call, Throwable t) {
				showRequestFailed();
				swipeRefreshLayout.setRefreshing(false);
				if (!isRefresh) {
					undoLoadMore();
				}
			}
		});
	}

	private void undoLoadMore(){
		// Hides the loading row; a pull-to-refresh starts paging again from page 1.
		adapter.notifyDataChangedAfterLoadMore(false);
	}

	void showLoadEnd(){
		// Posted to the recycler view so the adapter calls run after the current callback, which
		// may be onLoadMoreRequested, has returned.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataChangedAfterLoadMore(false);
				// The footer is inflated against the recycler view's parent without being attached
				// to it, so its layout params come from that parent.
				View footerView = getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
				adapter.addFooterView(footerView);
			}
		});
	}


}
