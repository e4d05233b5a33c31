/*
 * Subclass that AndroidAnnotations uses to inflate FreeGetDetailFragment's layout and bind its
 * view fields. onCreate registers this instance as a listener on its own notifier. onViewCreated
 * fires that notifier, which runs onViewChanged to look up the three views by id and then call
 * setUp. onDestroyView clears the root view and the view fields, and builder creates instances
 * with arguments.
 */
package com.nornetia.elohas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.view.web.MagicWebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreeGetDetailFragment_
    extends FreeGetDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so that the listener registration
        // lands in this instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null outside the span from onCreateView to onDestroyView, because rootView is set
     * only during that span.
     */
    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only when super returns no view. It passes false because the
        // framework attaches the returned view to container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_merchandise_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        webView = null;
        titleView = null;
        progressBar = null;
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((MagicWebView) hasViews.findViewById(R.id.wv_content));
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb_web));
        setUp();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {


        /**
         * The args set on the builder become the fragment's arguments, which loadArguments later
         * reads under "data".
         */
        public FreeGetDetailFragment build() {
            FreeGetDetailFragment_ fragment_ = new FreeGetDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
