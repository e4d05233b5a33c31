/*
 * Lists "REPLY" messages page by page, refreshing on pull and loading further pages on scroll,
 * with a loading indicator shown around each request. page and hasMore are shared between
 * onRefresh, onLoadMoreRequested and the response callback: the first two set which page to ask
 * for, and the callback decides from the item count whether more exist. Tapping a row hands its
 * MessageItem to MessageParseUtils.dispatchMessageItem. openOnePiece and openFreeDetail provide
 * separate routes to one-piece details and merchandise queries.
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
import com.nornetia.elohas.adapter.MessageCommentReplyAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetMessageListRequest;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.response.GetMessageListResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.entity.MessageItem;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.utils.MessageParseUtils;
import com.nornetia.elohas.utils.QueryUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_notification_list)
public class MessageCommentReplyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	@ViewById(R.id.tv_title)
	TextView titleView;
	@ViewById(R.id.rv_list)
	RecyclerView recyclerView;
	@ViewById(R.id.swipe_refresh_widget)
	SwipeRefreshLayout swipeRefreshLayout;

	MessageCommentReplyAdapter adapter;
	/**
	 * Next page to request: 1 at the start and after a refresh, and one higher after each
	 * load-more.
	 */
	int page = 1;
	/**
	 * Stays true until a response with fewer than 10 items arrives, so the first load-more always
	 * fetches.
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
		titleView.setText(R.string.message_reply);

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		adapter = new MessageCommentReplyAdapter(this);
		adapter.setOnLoadMoreListener(this);
		adapter.openLoadMore(10, true);
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				MessageItem messageItem = MessageCommentReplyListActivity.this.adapter.getData().get(position);

				// Routing by message type is left to dispatchMessageItem, so this list does no
				// rtype check of its own.
				MessageParseUtils.dispatchMessageItem(MessageCommentReplyListActivity.this, messageItem);
			}
		});

		recyclerView.setAdapter(adapter);
	}

	/**
	 * Requests the detail for rid. When checkResponse accepts the response and it has data, this
	 * starts OnePieceDetailActivity_ with numId as "aboutId" and the bean as "data". An HTTP error
	 * leads to showRequestError, and a transport failure to showRequestFailed.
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
						// A response with no data opens nothing and shows no message.
						if (detailBean != null) {
							Intent intent = new Intent(MessageCommentReplyListActivity.this, OnePieceDetailActivity_.class);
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
		// rid + "" turns the id into its decimal string, so 7 is sent as "7".
		QueryUtils.queryMerchandiseDetail(this, rid + "", numId);
	}

	@Override
	public void initListener() {
		// Starts the first load as a refresh, using page's initial value of 1.
		loadMessages(true);
	}

	@Override
	public void onRefresh() {

		// Reset first so the reload asks for page 1, whatever page load-more had reached.
		page = 1;
		loadMessages(true);

		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				MessageCommentReplyListActivity.this.adapter.removeAllFooterView();
			}
		});
	}

	@Override
	public void onLoadMoreRequested() {
		// page goes up before the hasMore check; for example, if page 2 returned 10 items, this
		// call requests page 3.
		page++;
		if (!hasMore){
			showLoadEnd();
		} else {
			loadMessages(false);
		}
	}

	void loadMessages(final boolean isRefresh){

		// Unlike the refresh spinner, this loading indicator appears for the first load and for
		// every load-more.
		showLoading();
		UserApiService service = APIServiceGenerator.getRetrofit().create(UserApiService.class);
		GetMessageListRequest request = new GetMessageListRequest("REPLY", page);
		Call<GetMessageListResponse> call = service.getMessageList(request);
		call.enqueue(new Callback<GetMessageListResponse>() {
			@Override
			public void onResponse(Call<GetMessageListResponse> call, Response<GetMessageListResponse> response) {

				// Both indicators are cleared before the result is examined, so neither stays up
				// whatever the outcome.
				dismissLoading();
				swipeRefreshLayout.setRefreshing(false);

				if (response.isSuccessful()){
					if (checkResponse(response.body())){
						ArrayList<MessageItem> messageItems = response.body().getData();

						// a full page of 10 items means more may follow
						hasMore = messageItems.size() >= 10;

						// A refresh passes the list to setNewData(messageItems), and when
						// getEmptyView() returns null it supplies the inflated empty-message layout
						// through setEmptyView(). A load-more passes the items and hasMore to
						// notifyDataChangedAfterLoadMore(messageItems, hasMore).
						if (isRefresh){
							adapter.setNewData(messageItems);
							if (adapter.getEmptyView() == null) {
								adapter.setEmptyView(getLayoutInflater().inflate(R.layout.view_empty_message, (ViewGroup) recyclerView.getParent(), false));
							}
						} else {
							adapter.notifyDataChangedAfterLoadMore(messageItems, hasMore);
						}

						// Only a load-more adds the end footer here. For example, if page 2
						// returns 3 items, hasMore becomes false and the footer appears without
						// another scroll.
						if (!hasMore && !isRefresh) {
							showLoadEnd();
						}
					}
				} else {
					dismissLoading();
					showRequestError();
				}
			}

			@Override
			public void onFailure(Call<GetMessageListResponse> call, Throwable t) {
				// A transport failure clears both indicators, so a new pull or scroll can try
				// again.
				showRequestFailed();
				dismissLoading();
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	void showLoadEnd(){
		// Deferred through post so the adapter calls run after the current callback has finished.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataChangedAfterLoadMore(false);
				View footerView = getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) recyclerView.getParent(), false);
				adapter.addFooterView(footerView);
			}
		});
	}


}
