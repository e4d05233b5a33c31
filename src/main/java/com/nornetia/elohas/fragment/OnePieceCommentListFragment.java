/*
 * Shows the paged comment list for one item and lets a signed-in user post a comment, reply to a
 * comment or toggle a like on it. Setup runs once the views are bound: the item is read from the
 * arguments, the list and its listeners are built, and page 1 is requested. Pull-to-refresh and
 * load-more share loadComments through pageNumber and hasMore, with a page of fewer than 10 rows
 * marking the end. EventBus events from the list rows switch the input between comment and reply
 * mode and choose replyTarget, which the send button then uses to pick the request.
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
import com.nornetia.elohas.activity.OnePieceDetailActivity_;
import com.nornetia.elohas.adapter.GoodsCommentAdapter;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.CommentReplyRequest;
import com.nornetia.elohas.api.request.CommentRequest;
import com.nornetia.elohas.api.request.OnePieceCommentListRequest;
import com.nornetia.elohas.api.request.PraiseCommentRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetCommentListResponse;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.entity.Comment;
import com.nornetia.elohas.entity.CommentReply;
import com.nornetia.elohas.entity.OnePieceDetailBean;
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
 * 一叩详情评论列表
 *
 */
@EFragment(value = R.layout.fragment_comment_list)
public class OnePieceCommentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById(value = R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout;

    @ViewById(value = R.id.rl_main)
    RelativeLayout mainLayout;

    @ViewById(value = R.id.tv_send)
    TextView sendButton;

    @ViewById(value = R.id.et_comment)
    EditText commentInput;

    @ViewById(value = R.id.rv_list)
    RecyclerView commentList;

    private boolean scrollPending;
    private int scrollTargetPosition;
    /**
     * Created in setupList and read by the scroll code to find which rows are on screen.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Read from the "data" argument; its id is sent with every list request and with each new
     * top-level comment.
     */
    OnePieceDetailBean pieceDetail;

    /**
     * Created in setupList, so the request callbacks must not run before afterViews.
     */
    GoodsCommentAdapter commentAdapter;

    /**
     * The two values of inputMode; sendComment switches on them to choose between the comment and
     * the reply request.
     */
    final int commentMode = 16, replyMode = 17;;
    /**
     * Starts in comment mode, moves to reply mode on reply events, and goes back on a row click or
     * after a reply is sent.
     */
    int inputMode = commentMode;

    /**
     * This is the comment that a reply acts on. It is set only by a "reply" event. replyMode
     * assumes it is already set when the send button is pressed.
     */
    Comment replyTarget;

    /**
     * The page number sent with the next list request. onRefresh sets it back to 1 and
     * onLoadMoreRequested adds one before each load-more.
     */
    int pageNumber = 1;
    /**
     * Set from the size of each loaded page; once false, onLoadMoreRequested shows the end footer
     * instead of requesting.
     */
    boolean hasMore = true;

    /**
     * The order matters: loadComments reads pieceDetail and the callback fills commentAdapter, so
     * both must exist before page 1 is requested.
     */
    @AfterViews
    void afterViews() {
        loadArguments();

        setupList();

        loadComments(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so row events that arrive while the fragment
        // is stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onContentReady() {

    }

    private void loadArguments() {
        // Needs arguments holding a serializable item under "data"; without them this line throws
        // when the views are bound.
        pieceDetail = (OnePieceDetailBean) getArguments().getSerializable("data");
    }

    @Click(value = R.id.swipe_refresh_widget)
    void hideKeyboard() {
        // Runs on a click on the refresh layout, so a tap outside the input closes the keyboard.
        InputMethodUtils.hideSoftInput(getActivity());
    }

    /**
     * Switches the input into reply mode but does not change replyTarget, so the reply goes to
     * whichever comment was last picked by a "reply" event.
     */
    @Subscribe
    public void onCommentReplyEvent(CommentReplyEvent event) {
        inputMode = replyMode;
        commentInput.setText("");
        commentInput.requestFocus();
        // The hint uses the name of the reply's author, while the request still goes to
        // replyTarget.
        commentInput.setHint("回复" + event.getReply().getUserName());
    }

    /**
     * The "like" event acts on its own comment and does not change replyTarget.
     */
    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        // Only "reply" and "like" are handled; any other type is ignored.
        switch (event.getType()) {
            case "reply": {
                if (isLoggedIn()) {
                    inputMode = replyMode;
                    commentInput.setHint("回复" + event.getComment().getUserName());
                    commentInput.requestFocus();
                    commentInput.setText("");

                    // The keyboard is opened for the input, and replyTarget is stored for the
                    // reply branch of sendComment.
                    InputMethodUtils.showSoftInput(commentInput);
                    replyTarget = event.getComment();
                } else {
                    goToLogin();
                }
            }
            break;
            case "like": {
                if (isLoggedIn()) {
                    final Comment likeTarget = event.getComment();
                    // The new state is the opposite of the current one: a comment with isLike
                    // false sends action 1 (like), and a liked one sends 0.
                    final boolean like = !likeTarget.isLike();
                    final int action = like ? 1 : 0;
                    ((BaseActivity) getActivity()).showLoading();
                    APIServiceGenerator.getRetrofit().create(OnePieceService.class)
                            .praiseComment(new PraiseCommentRequest(likeTarget.getId(), action))
                            .enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    // The callback can arrive after the fragment has left its
                                    // activity; then nothing is shown or changed.
                                    if (getActivity() != null) {
                                        ((BaseActivity) getActivity()).dismissLoading();
                                        if (response.isSuccessful()) {
                                            if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                                likeTarget.setLike(like);
                                                // Changes the local count without a reload: liking
                                                // at 5 gives 6, and unliking at 0 gives -1, which is
                                                // held at 0 below.
                                                int likeNum = like ? likeTarget.getLikeNum() + 1 : likeTarget.getLikeNum() - 1;
                                                if (likeNum < 0) {
                                                    likeNum = 0;
                                                }
                                                likeTarget.setLikeNum(likeNum);
                                                // The comment object is shared with the adapter's
                                                // data, so a full redraw shows the new state.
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
                } else {
                    goToLogin();
                }
            }
        }
    }

    @Click(value = R.id.tv_send)
    void sendComment() {
        if (isLoggedIn()) {
            // Trimmed here, so text of spaces only enables the send button but is refused below
            // with the empty-comment toast.
            String content = commentInput.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                switch (inputMode) {
                    case commentMode://评论
                        ((BaseActivity) getActivity()).showLoading();
                        APIServiceGenerator.getRetrofit().create(OnePieceService.class)
                                .writeComment(new CommentRequest(pieceDetail.getId() + "", content))
                                .enqueue(new Callback<BaseResponse>() {
                                    @Override
                                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                        if (getActivity() != null) {
                                            ((BaseActivity) getActivity()).dismissLoading();
                                            if (response.isSuccessful()) {
                                                if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                                    // When the body code is -1011, the count refresh and
                                                    // success toast are skipped, but the input is still
                                                    // cleared and the list reloaded.
                                                    if (-1011 != response.body().getCode()) {
                                                        ((OnePieceDetailActivity_) getActivity()).refreshCommentCount();
                                                        ToastUtils.show(getActivity(), getResources().getString(R.string.comment_successfully));
                                                    }
                                                    commentInput.setText("");
                                                    commentInput.setHint(R.string.comment_hint);
                                                    InputMethodUtils.hideSoftInput(commentInput);

                                                    // This reloads the first page, and the result
                                                    // replaces the list.
                                                    pageNumber = 1;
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
                    case replyMode://回复评论
                        ((BaseActivity) getActivity()).showLoading();
                        APIServiceGenerator.getRetrofit().create(OnePieceService.class)
                                .replyComment(new CommentReplyRequest(replyTarget.getId(), content))
                                .enqueue(new Callback<BaseResponse>() {
                                    @Override
                                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                        if (getActivity() != null) {
                                            ((BaseActivity) getActivity()).dismissLoading();
                                            if (response.isSuccessful()) {
                                                if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                                    // Adds a reply built on the device to the target's
                                                    // reply list and redraws, without fetching replies
                                                    // from the server.
                                                    replyTarget.getReplyList().add(new CommentReply(0, 0, "我", content, ""));
                                                    ToastUtils.show(getActivity(), getString(R.string.reply_comment_successfully));

                                                    commentInput.setText("");
                                                    commentInput.setHint(R.string.comment_hint);
                                                    // Goes back to comment mode, so the next send posts
                                                    // a top-level comment unless another reply event
                                                    // comes first.
                                                    inputMode = commentMode;
                                                    InputMethodUtils.hideSoftInput(commentInput);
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
            } else {
                ToastUtils.show(getActivity(), getResources().getString(R.string.comment_can_not_be_empty));
            }
        } else {
            goToLogin();
        }
    }

    void setupList() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        commentList.setLayoutManager(layoutManager);

        commentAdapter = new GoodsCommentAdapter();
        commentAdapter.setOnLoadMoreListener(this);
        // The page size of 10 given here matches the size check in loadComments that decides
        // whether more pages exist.
        commentAdapter.openLoadMore(10, true);
        commentAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A tap on a row leaves reply mode: the keyboard is closed if it is open, and the
                // hint and text are reset.
                if (InputMethodUtils.isSoftInputActive(getActivity().getApplicationContext())) {
                    InputMethodUtils.hideSoftInput(getActivity());
                }
                inputMode = commentMode;
                commentInput.setHint(R.string.comment_hint);
                commentInput.setText("");
            }

        });
        commentList.setAdapter(commentAdapter);

        setupListeners();
    }

    void setupListeners() {
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the input holds at least one character.
                if (commentInput.getText().toString().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        commentList.setOnScrollListener(new RecyclerViewOnScrollerListener());
    }

    /**
     * Requests page pageNumber; refresh true replaces the list, false appends it. Callers set
     * pageNumber first: 1 for refresh, or the next page for load-more.
     */
    void loadComments(final boolean refresh) {
        refreshLayout.setRefreshing(true);
        APIServiceGenerator.getRetrofit().create(OnePieceService.class)
                .getOnePieceComment(new OnePieceCommentListRequest(pieceDetail.getId(), pageNumber))
                .enqueue(new Callback<GetCommentListResponse>() {
                    @Override
                    public void onResponse(Call<GetCommentListResponse> call, Response<GetCommentListResponse> response) {
                        // The views may have been released after the view was destroyed, so the
                        // spinner is stopped only if the layout still exists.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoading();
                            if (response.isSuccessful()) {
                                if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                    ArrayList<Comment> dataList = response.body().getData();
                                    // A missing data list is treated as an empty page, so the list
                                    // is cleared on refresh or marked ended on load-more.
                                    if (dataList == null) {
                                        dataList = new ArrayList<Comment>();
                                    }
                                    // A full page of 10 or more means another page may exist; a
                                    // page of 7 sets hasMore to false.
                                    hasMore = dataList.size() >= 10;
                                    if (refresh) {
                                        commentAdapter.setNewData(dataList);
                                        // The empty-data view is inflated only on the first
                                        // refresh and kept after that.
                                        if (commentAdapter.getEmptyView() == null) {
                                            commentAdapter.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.view_no_data,
                                                    (ViewGroup) commentList.getParent(), false));
                                        }
                                    } else {
                                        // Appends the page and tells the adapter whether load-more
                                        // stays active.
                                        commentAdapter.notifyDataChangedAfterLoadMore(dataList, hasMore);
                                    }
                                    // On a refresh a short page only shows the empty view or the
                                    // rows; the end footer comes only when load-more reaches the
                                    // end.
                                    if (!refresh && !hasMore) {
                                        showEndOfList();
                                    }
                                }
                            } else {
                                ((BaseActivity) getActivity()).showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCommentListResponse> call, Throwable t) {
                        // Shows the request error and stops the spinner, but only while the
                        // fragment is still attached.
                        if (getActivity() != null) {
                            refreshLayout.setRefreshing(false);
                            t.printStackTrace();
                            ((BaseActivity) getActivity()).showRequestError();
                        }
                    }
                });
    }

    private void scrollToPosition(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            commentList.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = commentList.getChildAt(position - firstItem).getTop();
            commentList.scrollBy(0, top);
        } else {
            commentList.scrollToPosition(position);
            scrollPending = true;
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the posted load runs, because loadComments reads pageNumber when it builds
        // the request.
        pageNumber = 1;
        commentList.post(new Runnable() {
            @Override
            public void run() {
                loadComments(true);
            }

        });
        // Runs after the posted load, so any end-of-list footer from the last load-more is removed
        // before new data arrives.
        commentList.post(new Runnable() {
            @Override
            public void run() {
                commentAdapter.removeAllFooterView();
            }
        });

    }

    /**
     * Acts only when scrollPending is set: on the next scroll it finds the row at
     * scrollTargetPosition among the visible children and scrolls by that row's top so it lines up
     * with the top of the list.
     */
    class RecyclerViewOnScrollerListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollPending) {
                scrollPending = false;
                int toScrollIndex = scrollTargetPosition
                        - layoutManager.findFirstVisibleItemPosition();
                if (toScrollIndex >= 0
                        && toScrollIndex < commentList.getChildCount()) {
                    final int y = commentList.getChildAt(toScrollIndex)
                            .getTop();
                    commentList.scrollBy(0, y);
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the hasMore check, so the next load asks for the following page.
        pageNumber++;
        if (!hasMore) {
            showEndOfList();
        } else {
            commentList.post(new Runnable() {
                @Override
                public void run() {
                    loadComments(false);
                }
            });
        }
    }

    private void showEndOfList() {
        // Posted to the list so it runs after the current layout pass; load-more is stopped first,
        // then the end footer is added if the fragment is still attached.
        commentList.post(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataChangedAfterLoadMore(false);
                if (getActivity() == null) {
                    return;
                }
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_list_end, (ViewGroup) commentList.getParent(), false);
                commentAdapter.addFooterView(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
