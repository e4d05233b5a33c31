/*
 * Gives every fragment a shared base: a visibility gate that calls lazyLoad and then onLazyLoad,
 * empty hooks for subclasses, and helpers for the stored login flag, for opening the WeChat login
 * screen, for switching to the package tab through EventBus and for passing failed Retrofit calls
 * to the host activity.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.WXLoginActivity_;
import com.nornetia.elohas.entity.events.JumpEvent;
import com.nornetia.elohas.utils.CacheProxy;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 所有fragment继承的父类。The `_` subclasses inflate the layout, so onCreateView returns null here.
 * lazyLoad runs each time the fragment becomes visible (pager hint or show/hide) once its views
 * are bound.
 */
public class BaseFragment extends Fragment {

    /**
     * True between onActivityCreated and onDestroyView; it keeps tryLazyLoad from running while
     * the bound views are absent.
     */
    private boolean viewsReady;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the `_` has bound the views in onViewCreated.
        viewsReady = true;
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears the view down, so a later visibility change cannot
        // reach lazyLoad without views.
        viewsReady = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        // All three must hold: views bound, pager hint visible and not hidden. A fragment outside
        // a pager keeps the default hint of true, so only the other two checks decide for it.
        if (viewsReady && getUserVisibleHint() && !isHidden()) {
            lazyLoad();
            onLazyLoad();
        }
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    protected void onPrepareData() {
    }

    protected void onContentReady() {
    }

    void initData() {
    }

    public boolean isLoggedIn() {
        // Returns false when no isLogin value has been stored yet.
        return CacheProxy.getWithDefault("isLogin", false).booleanValue();
    }

    public void goToLogin() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), WXLoginActivity_.class));
        }
    }

    /**
     * 切换到包裹页
     */
    public void openPackages() {
        // JumpEvent exposes only its index to other packages, so the empty type string plays no
        // part in the jump.
        EventBus.getDefault().post(new JumpEvent("", 1));
    }

    /*请求失败*/
    public void handleRequestFailure(Call call) {
        // Skipped when detached; otherwise the host must be a BaseActivity, or the cast throws
        // ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).onRequestFailure(call);
        }
    }
}
