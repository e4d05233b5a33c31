/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x's BaseQuickAdapter, not the library's code. Rows in order:
 * the header views (one item), the data or, while the data is empty, the empty view, the loading row while
 * more can be loaded, the footer views (one item). Binding the loading row asks the listener for the next page.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private int pageSize = -1;
    private boolean mNextLoadEnable;
    private boolean mLoadingMoreEnable;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        mNextLoadEnable = enable;
    }

    public void openLoadMore(boolean enable) {
        mNextLoadEnable = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnable = isNextLoad;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        mHeaderLayout = addTo(mHeaderLayout, header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterLayout = addTo(mFooterLayout, footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            mFooterLayout = null;
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    private LinearLayout addTo(LinearLayout layout, View child) {
        if (layout == null) {
            layout = new LinearLayout(child.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.addView(child);
        return layout;
    }

    private int headerCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private boolean showEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    private boolean isLoadMore() {
        return mNextLoadEnable && pageSize != -1 && mRequestLoadMoreListener != null && mData.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return headerCount() + (showEmpty() ? 1 : mData.size()) + (isLoadMore() ? 1 : 0)
                + (mFooterLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        position -= headerCount();
        if (position < 0) {
            return HEADER_VIEW;
        }
        int body = showEmpty() ? 1 : mData.size();
        if (position < body) {
            return showEmpty() ? EMPTY_VIEW : getDefItemViewType(position);
        }
        return position == body && isLoadMore() ? LOADING_VIEW : FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return new BaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return new BaseViewHolder(detach(mEmptyView));
            case LOADING_VIEW:
                // The loading row here is only a centred ProgressBar built in code, whereas the
                // library inflates a loading layout of its own for this row.
                FrameLayout loading = new FrameLayout(mContext);
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                loading.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return new BaseViewHolder(loading);
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    // A header, footer or empty view still held by a recycled row is moved to the new row.
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                if (!mLoadingMoreEnable) {
                    mLoadingMoreEnable = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                convert(holder, mData.get(position - headerCount()));
                if (onRecyclerViewItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition() - headerCount());
                        }
                    });
                }
                break;
        }
    }
}
