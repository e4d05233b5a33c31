/*
 * Shows the paged comment list for one free-get item, which is read from the fragment arguments
 * under "data". It lets the user post a comment, reply to a comment and toggle a like, each
 * through an asynchronous Retrofit call. Once the views are bound, initViews reads the arguments,
 * builds the list and its listeners, then fetches page 1. Pull-to-refresh, load-more and a
 * successful new comment all share pageNo and hasMore. inputMode and selectedComment are set by
 * EventBus events and item clicks, and they decide whether the send button posts a new comment or
 * a reply.
 */
package com.nornetia.elohas.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.FreeGetDetailActivity_;
import com.nornetia.elohas.adapter.GoodsCommentAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.CommentReplyRequest;
import com.nornetia.elohas.api.request.CommentRequest;
import com.nornetia.elohas.api.request.GetCommentListRequest;
import com.nornetia.elohas.api.request.PraiseCommentRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetCommentListResponse;
import com.nornetia.elohas.api.service.FreeGetApiService;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.entity.Comment;
import com.nornetia.elohas.entity.CommentReply;
import com.nornetia.elohas.entity.events.CommentEvent;
import com.nornetia.elohas.entity.events.CommentReplyEvent;
import com.nornetia.elohas.utils.InputMethodUtils;
import com.nornetia.elohas.utils.ToastUtils;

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

/**
 * @类描述：评论列表
 */
@EFragment(R.layout.fragment_comment_list)
public class FreeGetCommentListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The generated subclass assigns these views when the view is created and sets them back to
     * null in onDestroyView, so network callbacks that arrive late can find them null.
     */
    @ViewById(R.id.rv_list)
    RecyclerView commentRecyclerView;
    @ViewById(R.id.rl_main)
    RelativeLayout rootLayout;
    @ViewById(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.et_comment)
    EditText commentEditText;
    @ViewById(R.id.tv_send)
    TextView sendButton;

    /**
     * Item whose comments are shown; its id goes with every list request and every new comment, so
     * it must be set before loadComments runs.
     */
    BusinessFreeGetDetail freeGetDetail;

    /**
     * Serves both pages and footers; load-more is turned on in initRecyclerView with a page size
     * of 10.
     */
    GoodsCommentAdapter commentAdapter;

    /**
     * Target of the next reply; only the "reply" CommentEvent assigns it, and onSendClick reads it
     * in MODE_REPLY.
     */
    Comment selectedComment;

    /**
     * Set by scrollToPosition when the target row is off screen; the scroll listener clears it
     * after one adjustment.
     */
    private boolean pendingScroll;
    private int scrollTargetPosition;

    /**
     * Kept so the code can query the first and last visible positions.
     */
    private LinearLayoutManager layoutManager;

    final int MODE_COMMENT = 0x10; // 评论模式
    final int MODE_REPLY = 0x11; // 回复模式
    /**
     * Chooses which request onSendClick sends; it starts in comment mode and returns to it after a
     * reply succeeds or a list item is clicked.
     */
    int inputMode = MODE_COMMENT;
    /**
     * One-based page index sent to the server; hasMore is true when the last page came back full.
     */
    int pageNo = 1;
    boolean hasMore = true;

    /**
     * Order matters: loadArguments must set freeGetDetail, and initRecyclerView must create the
     * adapter, before loadComments sends a request whose callback uses both.
     */
    @AfterViews
    void initViews() {
        loadArguments();
        initRecyclerView();
        loadComments(true);
    }

    /**
     * Events are only received between onStart and onStop; any comment event posted while the
     * fragment is stopped is missed.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Needs arguments that hold a BusinessFreeGetDetail under "data"; with no arguments the call
     * on getArguments() throws.
     */
    private void loadArguments() {
        freeGetDetail = (BusinessFreeGetDetail) getArguments().getSerializable("data");
    }

    /**
     * Does nothing; the first page is fetched from initViews instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Click(R.id.swipe_refresh_widget)
    void onHideKeyboardClick() {
        InputMethodUtils.hideSoftInput(getActivity());
    }

    /**
     * Enters reply mode with a hint naming the reply's author. Unlike the "reply" CommentEvent, it
     * neither checks login, opens the keyboard nor changes selectedComment.
     */
    @Subscribe
    public void onCommentReplyEvent(CommentReplyEvent event){
        inputMode = MODE_REPLY;
        commentEditText.setText("");
        commentEditText.requestFocus();
        commentEditText.setHint("回复" + event.getReply().getUserName());
    }

    /**
     * Reacts to events whose type is "reply" or "like"; other types are ignored. Both branches
     * send a user who is not logged in to login first.
     */
    @Subscribe
    public void onCommentEvent(final CommentEvent event) {
        switch (event.getType()) {
            case "reply":
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                } else {
                    inputMode = MODE_REPLY;
                    commentEditText.setHint("回复" + event.getComment().getUserName());
                    commentEditText.requestFocus();
                    commentEditText.setText("");
                    InputMethodUtils.showSoftInput(commentEditText);
                }
                // Reached only after the login check passes, because the not-logged-in branch
                // returns early.
                selectedComment = event.getComment();
                break;
            case "like":
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                }


                // liked is the state the user asks for, the opposite of the current one; it is
                // sent as 1 or 0 and applied locally only after the server accepts it.
                final Comment likedComment = event.getComment();
                final boolean liked = !likedComment.isLike();

                int likeValue = liked ? 1 : 0;

                ((BaseActivity)getActivity()).showLoading();
                APIServiceGenerator.getRetrofit().create(FreeGetApiService.class)
                        .praiseComment(new PraiseCommentRequest(likedComment.getId(), likeValue))
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // The fragment may have left its activity before the response
                                // arrives, so the UI is touched only while an activity exists.
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).dismissLoading();
                                    if (response.isSuccessful()) {
                                        if (((BaseActivity)getActivity()).checkResponse(response.body())) {
                                            likedComment.setLike(liked);
                                            // Adjusts the count locally instead of reloading. For
                                            // example, liking a comment with 4 likes gives 5, and
                                            // unliking one that shows 0 gives -1, which the next
                                            // line clamps to 0.
                                            int likeNum = (liked ? likedComment.getLikeNum() + 1 : likedComment.getLikeNum() - 1);
                                            likeNum = likeNum < 0 ? 0 : likeNum;
                                            likedComment.setLikeNum(likeNum);
                                            // Rebinds every row, since the position of the changed
                                            // comment is not tracked.
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ((BaseActivity) getActivity()).showRequestError();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).showRequestFailed();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * recyclerview 滑动到指定的位置
     */
    private void scrollToPosition(int position) {

        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            commentRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = commentRecyclerView.getChildAt(position - firstItem).getTop();
            commentRecyclerView.scrollBy(0, top);
        } else {
            commentRecyclerView.scrollToPosition(position);
            pendingScroll = true;
        }

    }


    /**
     * 滚动后修正到目标位置
     */
    class RecyclerViewOnScrollerListener extends RecyclerView.OnScrollListener {
        /**
         * Adjusts only once per request: pendingScroll is cleared first, then the target row's top
         * is scrolled to the top of the list if that row is now attached.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int childIndex = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= childIndex && childIndex < commentRecyclerView.getChildCount()) {
                    int top = commentRecyclerView.getChildAt(childIndex).getTop();
                    commentRecyclerView.scrollBy(0, top);
                }
            }
        }
    }

    @Click(R.id.tv_send)
    void onSendClick() {
        // Login is checked before the input is read, so a logged-out user loses nothing typed and
        // is sent to login.
        if (!isLoggedIn()) {
            goToLogin();
            return;
        }

        // Trimmed, so input made only of spaces is rejected here even though the send button was
        // enabled for it.
        final String content = commentEditText.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.comment_can_not_be_empty));
            return;
        }

        switch (inputMode) {
            case MODE_COMMENT:
                ((BaseActivity)getActivity()).showLoading();
                APIServiceGenerator.getRetrofit().create(FreeGetApiService.class)
                        .writeComment(new CommentRequest("" + freeGetDetail.getId(), content))
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).dismissLoading();
                                    if (response.isSuccessful()) {
                                        if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                            // On -1011 the activity's onCommentAdded call is
                                            // skipped as well as the toast, but the input is still
                                            // reset and the list still reloaded.
                                            if(-1011 != response.body().getCode()) { // -1011 时不提示评论成功
                                                ((FreeGetDetailActivity_) getActivity()).onCommentAdded();
                                                ToastUtils.show(getActivity(), getResources().getString(R.string.comment_successfully));
                                            }
                                            // After a new comment, the input box is reset and the
                                            // list reloads from page 1, so the new
                                            // comment comes from the server.
                                            commentEditText.setText("");
                                            commentEditText.setHint(R.string.comment_hint);
                                            InputMethodUtils.hideSoftInput(commentEditText);
                                            // loadComments reads pageNo, so it must be reset first
                                            // or the reload would fetch whatever page paging had
                                            // reached.
                                            pageNo = 1;
                                            loadComments(true);
                                        }
                                    } else {
                                        ((BaseActivity) getActivity()).showRequestError();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).showRequestFailed();
                                }
                            }
                        });
                break;
            case MODE_REPLY:

                ((BaseActivity)getActivity()).showLoading();
                APIServiceGenerator.getRetrofit().create(FreeGetApiService.class)
                        .replyComment(new CommentReplyRequest(selectedComment.getId(), content))
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).dismissLoading();
                                    if (response.isSuccessful()) {
                                        if (((BaseActivity)getActivity()).checkResponse(response.body())) {
                                            // Appends a locally built reply to the chosen comment
                                            // rather than reloading, so it shows at once but
                                            // carries placeholder ids and time.
                                            selectedComment.getReplyList().add(new CommentReply(0, 0, "我", content, ""));
                                            ToastUtils.show(getActivity(), getString(R.string.reply_comment_successfully));
                                            commentEditText.setText("");
                                            commentEditText.setHint(R.string.comment_hint);
                                            // Returns to comment mode so the next send posts a new
                                            // comment unless another reply is chosen.
                                            inputMode = MODE_COMMENT;
                                            InputMethodUtils.hideSoftInput(commentEditText);
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ((BaseActivity) getActivity()).showRequestError();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).showRequestFailed();
                                }
                            }
                        });

                break;
        }
    }

    void initRecyclerView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        commentRecyclerView.setLayoutManager(layoutManager);
        commentAdapter = new GoodsCommentAdapter();
        commentAdapter.setOnLoadMoreListener(this);
        // The page size of 10 matches the hasMore threshold in loadComments; keep the two equal.
        commentAdapter.openLoadMore(10, true);
        // Clicking any row cancels a pending reply: it hides the keyboard if it is open, switches
        // to comment mode and clears the input.
        commentAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) { // 输入模式变换为评论，文本框清空
                if (InputMethodUtils.isSoftInputActive(getActivity().getApplicationContext())) {
                    InputMethodUtils.hideSoftInput(getActivity());
                }
                inputMode = MODE_COMMENT;
                commentEditText.setHint(R.string.comment_hint);
                commentEditText.setText("");
            }

        });
        commentRecyclerView.setAdapter(commentAdapter);

        addListeners();
    }

    void addListeners() {
        // Enables send only while the box has text. It uses the untrimmed length, so onSendClick
        // must still reject blank content.
        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentEditText.getText().toString().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Installs the listener that finishes the off-screen jump begun in scrollToPosition.
        commentRecyclerView.setOnScrollListener(new RecyclerViewOnScrollerListener());
    }


    /**
     * Requests the page in pageNo. With isRefresh the result replaces the list; otherwise it is
     * appended to it.
     */
    void loadComments(final boolean isRefresh) {
        refreshLayout.setRefreshing(true);
        APIServiceGenerator.getRetrofit().create(FreeGetApiService.class)
                .getCommentList(new GetCommentListRequest(freeGetDetail.getId(), pageNo))
                .enqueue(new Callback<GetCommentListResponse>() {
                    @Override
                    public void onResponse(Call<GetCommentListResponse> call, Response<GetCommentListResponse> response) {

                        // The view may have been destroyed while the request ran, and the
                        // generated subclass then sets refreshLayout to null.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoading();
                            if (response.isSuccessful()) {
                                if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                    ArrayList<Comment> commentList = response.body().getData();
                                    // A missing data field is treated as an empty page, so paging
                                    // ends and the empty view can show.
                                    if (commentList == null) {
                                        commentList = new ArrayList<Comment>();
                                    }
                                    // A full page means there may be more. With 10 comments
                                    // hasMore is true and with 7 it is false; if the last page
                                    // holds exactly 10, the next request returns 0 and ends
                                    // paging.
                                    hasMore = commentList.size() >= 10;
                                    if (isRefresh) {
                                        commentAdapter.setNewData(commentList);
                                        // The empty view is created once and reused on later
                                        // refreshes.
                                        if (commentAdapter.getEmptyView() == null) {
                                            commentAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.view_no_data, (ViewGroup) commentRecyclerView.getParent(), false));
                                        }
                                    } else {
                                        // Appends the page and tells the adapter whether load-more
                                        // stays active.
                                        commentAdapter.notifyDataChangedAfterLoadMore(commentList, hasMore);
                                    }

                                    // A refresh never adds the end footer, even when it returns
                                    // fewer than 10 comments.
                                    if (!isRefresh && !hasMore) { // 末页显示
                                        showNoMoreFooter();
                                    }

                                }
                            } else {
                                ((BaseActivity) getActivity()).showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCommentListResponse> call, Throwable t) {
                        if (getActivity() != null) {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            t.printStackTrace();
                            ((BaseActivity) getActivity()).showRequestError();
                        }
                    }
                });
    }

    /**
     * pageNo is reset at once. The reload and the footer removal are posted to the list, so they
     * run later, in that order.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        commentRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadComments(true);
            }
        });

        commentRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                commentAdapter.removeAllFooterView();
            }
        });
    }

    /**
     * pageNo advances before hasMore is checked, so it keeps counting up while no more pages exist
     * until a refresh or a new comment resets it to 1.
     */
    @Override
    public void onLoadMoreRequested() {
        pageNo += 1;
        if (!hasMore) {
            showNoMoreFooter();
        } else {
            // Posted so the request starts after the adapter's current pass over the list rather
            // than inside it.
            commentRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadComments(false);
                }
            });
        }
    }

    /**
     * Stops load-more and then adds the end-of-list footer. Both run in a posted task, so the task
     * checks that an activity still exists before inflating.
     */
    private void showNoMoreFooter() {
        commentRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataChangedAfterLoadMore(false);
                if (getActivity() == null) {
                    return;
                }
                View footer = getActivity().getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) commentRecyclerView.getParent(), false);
                commentAdapter.addFooterView(footer);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
