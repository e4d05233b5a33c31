/*
 * Generated subclass that stands in for the comment fragment. It inflates fragment_comment_list,
 * binds the annotated views by id, hooks up the two click handlers, then calls initViews. onCreate
 * registers this object with its own notifier, and onViewCreated fires it, so binding happens once
 * the view exists. onDestroyView clears the view references again, and builder() creates instances
 * that carry arguments.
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

public final class FreeGetCommentListFragment_
  extends FreeGetCommentListFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  
  /**
   * Per-instance notifier; it collects this fragment's listener so onViewChanged is called once
   * the view is created.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this instance's notifier for the registration and super.onCreate, then restores the
    // previous one so other objects are not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    registerNotifier(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups in those periods find
    // nothing.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the parent's view if it supplies one, otherwise inflates the layout named in the
    // @EFragment annotation.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this, late network callbacks see null views; loadComments checks refreshLayout for
    // this reason.
    rootView = null;
    commentEditText = null;
    commentRecyclerView = null;
    refreshLayout = null;
    rootLayout = null;
    sendButton = null;
  }

  private void registerNotifier(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder
  {


    @Override
    public Object build() {
      return buildFragment();
    }

    public FreeGetCommentListFragment buildFragment() {
      FreeGetCommentListFragment_ fragment_ = new FreeGetCommentListFragment_();
      // args is filled through the builder; the fragment expects the item under "data" when
      // loadArguments runs.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds each annotated field to its view id; the click listeners below are only attached when
    // the view exists.
    commentEditText = ((EditText) hasViews.findViewById(R.id.et_comment));
    commentRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.rv_list));
    refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe_refresh_widget));
    rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_main));
    sendButton = ((TextView) hasViews.findViewById(R.id.tv_send));
    if (refreshLayout!= null) {
      refreshLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // Routes a click on the refresh container to the keyboard-hiding handler.
          FreeGetCommentListFragment_.this.onHideKeyboardClick();
        }

      }
      );
    }
    if (sendButton!= null) {
      sendButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // Routes a click on the send view to the handler that posts a comment or reply.
          FreeGetCommentListFragment_.this.onSendClick();
        }

      }
      );
    }
    // Called last, so every bound view and click listener is in place before the first page is
    // requested.
    initViews();
  }

}
