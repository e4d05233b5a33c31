/*
 * Subclass used as the real fragment: it inflates the comment layout, looks up the five views by
 * id when the view is created, puts them in the parent's fields, wires the send and refresh-layout
 * clicks, and then calls afterViews. onCreate registers the fragment with its own notifier, and
 * onViewCreated fires that notifier, so view binding follows onCreate. When the view is destroyed,
 * every view field is set back to null, and the builder creates the fragment with its arguments.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnePieceCommentListFragment_ extends OnePieceCommentListFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    /**
     * Holds this fragment as its one listener; onViewCreated fires it to bind the views.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so registerNotifier adds the listener to it, then puts
        // the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so the view lookups in onViewChanged(...)
        // give null in those times.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it makes one; otherwise inflates the comment layout without
        // attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared so later network callbacks see null views, which the
        // parent's null checks on refreshLayout rely on.
        super.onDestroyView();
        rootView = null;
        commentInput = null;
        commentList = null;
        refreshLayout = null;
        mainLayout = null;
        sendButton = null;
    }

    @SuppressWarnings("unused") private void registerNotifier(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the view exists, which binds the fields and then runs
        // afterViews.
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Arguments set on the builder become the fragment's arguments; loadArguments expects an item
     * under "data".
     */
    public static OnePieceCommentListFragment_.FragmentBuilder_ builder() {
        return new OnePieceCommentListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        commentInput = (EditText) hasViews.findViewById(R.id.et_comment);
        commentList = (RecyclerView) hasViews.findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget);
        mainLayout = (RelativeLayout) hasViews.findViewById(R.id.rl_main);
        sendButton = (TextView) hasViews.findViewById(R.id.tv_send);
        // Each listener is set only if its view is found in the layout.
        if (refreshLayout != null) {
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnePieceCommentListFragment_.this.hideKeyboard();
                }
            });
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnePieceCommentListFragment_.this.sendComment();
                }
            });
        }
        // Called last so that afterViews sees every view field already set.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder {

        public OnePieceCommentListFragment build() {
            OnePieceCommentListFragment_ fragment_ = new OnePieceCommentListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
