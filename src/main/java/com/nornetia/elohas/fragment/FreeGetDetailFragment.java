/*
 * Shows a free-get item's web page in a MagicWebView and lets scripts in that page start native
 * screens. Once the views are bound, setUp registers with EventBus, starts ShareSDK, reads the
 * serialized BusinessFreeGetDetail from the arguments, loads its URL, and then attaches a
 * JavaScript bridge and a set of named native handlers. Those handlers open app activities, show a
 * share dialog whose success is reported back to the page through the bridge, or post a JumpEvent.
 * onDestroy reverses the EventBus and ShareSDK setup and cancels any share dialog still showing.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.FreeGetActivity_;
import com.nornetia.elohas.activity.MyFreeGetActivity_;
import com.nornetia.elohas.activity.MyOnePieceActivity_;
import com.nornetia.elohas.activity.MySnatchCoinActivity_;
import com.nornetia.elohas.activity.OnePieceListActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.ShareRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.entity.BusinessFreeGetDetail;
import com.nornetia.elohas.entity.WebPageBean;
import com.nornetia.elohas.entity.WebShareBean;
import com.nornetia.elohas.entity.events.JumpEvent;
import com.nornetia.elohas.entity.events.RefreshAddressEvent;
import com.nornetia.elohas.entity.web.BaseWebBridge;
import com.nornetia.elohas.entity.web.CommonWebBridge;
import com.nornetia.elohas.entity.web.CommonWebDelegate;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ShareDialog;
import com.nornetia.elohas.view.web.MagicWebView;
import com.nornetia.elohas.view.web.NativeHandler;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_merchandise_detail)
public class FreeGetDetailFragment extends BaseWebFragment implements CommonWebDelegate {

    @ViewById(R.id.wv_content)
    MagicWebView webView;

    @ViewById(R.id.tv_title)
    TextView titleView;

    @ViewById(R.id.pb_web)
    ProgressBar progressBar;

    /**
     * Holds the item from the "data" argument. Its URL decides which page loads and which bridge
     * is attached, and its id is what shareContent sends.
     */
    BusinessFreeGetDetail freeGetDetail;


    /**
     * Runs after the view fields are bound. The order matters: freeGetDetail stays null until
     * loadArguments runs, and both setUpWebView and registerNativeHandlers read it.
     */
    @AfterViews
    void setUp() {

        // This registration is what lets onRefreshAddress receive events, and it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);//eventbus注册
        ShareSDK.initSDK(getActivity());
        loadArguments();
        setUpWebView();
        setUpExtras();
        onAfterLoad();
        registerNativeHandlers();
    }

    @Override
    public void onDestroy() {
        // Without this call, EventBus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);//eventbus取消注册
        ShareSDK.stopSDK(getActivity());

        // Cancels a share dialog left open so that it does not stay attached to the departing
        // activity.
        if(dialog!=null && dialog.isShowing())
            dialog.cancel();
        super.onDestroy();
    }

    /**
     * Only events of type "addressList" update the inherited address field; events of any other
     * type are ignored.
     */
    @Subscribe
    public void onRefreshAddress(RefreshAddressEvent event) {
        switch (event.getType()) {
            case "addressList":
                address = event.getUserAddress();
                break;
        }
    }

    /**
     * Handler names are the strings the page uses to call native actions, and each handler's json
     * argument is the payload sent with that call. Registration happens after the page URL has
     * started loading.
     */
    private void registerNativeHandlers() {

        bridge = new CommonWebBridge(webView, this);

        // trusted pages get the full bridge, all others only the restricted one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (NetUtils.isInternalUrl(freeGetDetail.getUrl())) {
                bridge = new CommonWebBridge(webView, this);
                webView.addJavascriptInterface(bridge, "Elohas");
            } else {
                bridge = new BaseWebBridge(webView, this);
                webView.addJavascriptInterface(bridge, "_OpenElohas");
            }
        }
        webView.registerHandler("mywallet", new NativeHandler() {
            @Override
            public void handle(String json) {
                Intent intent = new Intent(getActivity(), MySnatchCoinActivity_.class);
                startActivity(intent);
            }
        });

        // The payload is parsed into a WebShareBean. An empty payload, or JSON that Gson rejects
        // or maps to null, is dropped and no dialog is shown.
        webView.registerHandler("onepshare", new NativeHandler() {
            @Override
            public void handle(String json) {
                if (!TextUtils.isEmpty(json)) {
                    WebShareBean bean = null;
                    try {
                        bean = new Gson().fromJson(json, WebShareBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        showShareDialog(bean);
                    }
                }
            }
        });

        // Opens the payload's URL and title through NetUtils.openWebPage. Empty or malformed JSON
        // is dropped in the same way as for "onepshare".
        webView.registerHandler("openblankview", new NativeHandler() {
            @Override
            public void handle(String json) {
                if (!TextUtils.isEmpty(json)) {
                    WebPageBean bean = null;
                    try {
                        bean = new Gson().fromJson(json, WebPageBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        NetUtils.openWebPage(getActivity(), bean.getUrl(), bean.getTitle());
                    }
                }
            }
        });

        // The payload is ignored.
        webView.registerHandler("ioneplist", new NativeHandler() {
            @Override
            public void handle(String json) {
                // Callers that are not logged in get the login screen instead of the list screen.
                if (!isLoggedIn()) {
                    goToLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyOnePieceActivity_.class);
                    startActivity(intent);
                }
            }
        });

        webView.registerHandler("oneplist", new NativeHandler() {
            @Override
            public void handle(String json) {
                Intent intent = new Intent(getActivity(), OnePieceListActivity_.class);
                startActivity(intent);
            }
        });

        // Clears the application's home flag and posts a JumpEvent carrying an empty string and 0
        // to any EventBus subscriber. The payload is ignored.
        webView.registerHandler("home", new NativeHandler() {
            @Override
            public void handle(String json) {

                CeltApplication.getInstance().setHomeFlag(false);
                EventBus.getDefault().post(new JumpEvent("", 0));
            }
        });

        // Uses the same login check as "ioneplist" before opening the user's own free-get list.
        webView.registerHandler("ifreeList", new NativeHandler() {
            @Override
            public void handle(String json) {
                if (!isLoggedIn()) {
                    goToLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyFreeGetActivity_.class);
                    startActivity(intent);
                }
            }
        });

        // Opens FreeGetActivity_ with the extra "currentItem" set to 0, and ignores the payload.
        webView.registerHandler("freeList", new NativeHandler() {
            @Override
            public void handle(String json) {
                Intent intent = new Intent(getActivity(), FreeGetActivity_.class);
                intent.putExtra("currentItem", 0);
                startActivity(intent);
            }
        });


    }


    /**
     * Builds a ShareDialog from the bean's title, content, link and picture, and stores it in the
     * inherited dialog field so that onDestroy can cancel it. Every outcome closes the dialog and
     * shows a toast, but only onComplete also notifies the page.
     */
    void showShareDialog(WebShareBean bean) {
        ShareSDK.initSDK(getActivity().getApplicationContext());
        dialog = new ShareDialog(getActivity(),
                bean.getTitle(), bean.getContent(),
                bean.getShareLink(), bean.getSharePic(),
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        dialog.cancel();
                        // Calls the page's callback registered as "share_success" with an empty
                        // JSON object; this call is how the page learns that sharing succeeded.
                        bridge.invokeJsWithObj(bridge.getCallBackMethod("share_success"), "{}");
                        ToastUtils.show(getActivity(), getResources().getString(R.string.share_successfully));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        dialog.cancel();
                        ToastUtils.show(getActivity(), getResources().getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        dialog.cancel();
                        ToastUtils.show(getActivity(), getResources().getString(R.string.share_cancel));
                    }
                });
        dialog.show();
    }

    @Override
    protected void onPrepareData() {
    }

    /**
     * Expects the arguments to hold a BusinessFreeGetDetail under "data". A missing key yields
     * null, missing arguments throw a NullPointerException, and any other type under that key
     * throws a ClassCastException.
     */
    public void loadArguments() {
        freeGetDetail = (BusinessFreeGetDetail) getArguments().getSerializable("data");
    }

    /**
     * Reports a share to the server using the item id and the cached access token, which falls
     * back to "" when none is stored. A loading indicator stays up until the response arrives.
     */
    void shareContent() {
        ((BaseActivity) getActivity()).showLoading();
        APIServiceGenerator.getRetrofit().create(CommonApiService.class)
                .share(new ShareRequest(freeGetDetail.getId(), CacheProxy.getWithDefault("accessToken", "")))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // The callback can arrive after the fragment has detached. In that case
                        // getActivity() is null and the result is dropped without dismissing the
                        // loading indicator.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).dismissLoading();
                            if (response.isSuccessful()) {
                                // checkResponse on the activity decides whether the body counts as
                                // success, and the toast is shown only when it does.
                                if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                    ToastUtils.show(getActivity().getApplicationContext(), getResources().getString(R.string.share_successfully));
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
    }

    /**
     * Reports load progress on the bar and hides it at 100; nothing in this class shows it again.
     * A page is loaded only when the item exists and its URL is non-empty.
     */
    public void setUpWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // onDestroyView in the subclass nulls progressBar, so a progress callback that
                // arrives after that finds null here.
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        if (freeGetDetail != null && !TextUtils.isEmpty(freeGetDetail.getUrl()))
            webView.loadUrl(freeGetDetail.getUrl());
    }

    private void setUpExtras() {

    }

    public void onAfterLoad() {

    }


    /**
     * A back key steps back through the WebView's history, and finishes the activity once there is
     * no history left. The method returns true for every key code, so callers treat every key as
     * handled, back key or not.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        }
        return true;
    }

}
