/*
 * Subclass that supplies the annotation behaviour for OnePieceDetailFragment: during onCreate it
 * registers itself for view-change notifications, inflates the layout when the parent returns no
 * view, and after onViewCreated binds both views by id, hooks the button to onBuyClick and calls
 * initAfterViews. pay is rerouted onto BackgroundExecutor, view references are cleared in
 * onDestroyView, and FragmentBuilder_ creates instances with their arguments attached.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.web.MagicWebView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnePieceDetailFragment_
    extends OnePieceDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only for the duration of onCreate so
        // registerViewListener attaches to it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_one_piece_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references avoids holding destroyed views; onViewChanged binds fresh ones
        // when a new view is created.
        rootView = null;
        bottomButton = null;
        webView = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so binding and initAfterViews run again each time the view is
        // recreated.
        viewNotifier.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomButton = (TextView) hasViews.findViewById(R.id.tv_bottom);
        webView = (MagicWebView) hasViews.findViewById(R.id.wv_content);
        if (bottomButton!= null) {
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnePieceDetailFragment_.this.onBuyClick();
                }
            });
        }
        initAfterViews();
    }

    @Override
    void pay(final String payUrl) {
        // Runs the parent's pay on a background thread; any throwable is passed to the default
        // uncaught-exception handler rather than lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OnePieceDetailFragment_.super.pay(payUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {

        @Override
        public OnePieceDetailFragment build() {
            OnePieceDetailFragment_ fragment_ = new OnePieceDetailFragment_();
            // Whatever arguments were put on the builder become the fragment's arguments, which
            // loadArguments later reads under "data".
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
