/*
 * Shows the detail page of one item as a web page with a bottom action button, driven by an
 * OnePieceDetailBean read from the fragment arguments once views are bound. updateViews sets the
 * button's text and enabled state from the bean's status, next period, join flag and units left,
 * then loads the bean's link. registerNativeHandlers maps named calls from the page to native
 * screens, a share dialog or another web page. A button click either fetches the next period's
 * detail and opens it in a new detail activity, or asks for a quantity, requests a pay link and
 * opens it in a web container. EventBus delivery is active only between onStart and onStop, which
 * is when a FinishEvent can drive back navigation.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.FreeGetActivity_;
import com.nornetia.elohas.activity.MyFreeGetActivity_;
import com.nornetia.elohas.activity.MyOnePieceActivity_;
import com.nornetia.elohas.activity.MySnatchCoinActivity_;
import com.nornetia.elohas.activity.OnePieceDetailActivity_;
import com.nornetia.elohas.activity.OnePieceListActivity_;
import com.nornetia.elohas.activity.WebContainerActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.request.OnePiecePayRequest;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.response.PayLinkResponse;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.PayService;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.entity.WebPageBean;
import com.nornetia.elohas.entity.WebShareBean;
import com.nornetia.elohas.entity.events.FinishEvent;
import com.nornetia.elohas.entity.events.JumpEvent;
import com.nornetia.elohas.pay.alipay.PayResult;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ShareDialog;
import com.nornetia.elohas.view.bottominDialog.SelectBuyNumDialog;
import com.nornetia.elohas.view.web.MagicWebView;
import com.nornetia.elohas.view.web.NativeHandler;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_one_piece_detail)
public class OnePieceDetailFragment extends BaseFragment {
    @ViewById(R.id.tv_bottom)
    TextView bottomButton;
    @ViewById(R.id.wv_content)
    MagicWebView webView;
    /**
     * Assigned only by loadArguments and read by updateViews, onBuyClick and the pay-link
     * callback, so it must be set before any of them runs.
     */
    OnePieceDetailBean detail;
    /**
     * Holds the most recent dialog from showShareDialog; each share replaces it, and onDestroy
     * cancels it if it is still showing.
     */
    ShareDialog shareDialog;

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop so this fragment receives events only while started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // Other event types are ignored; "onePieceBack" steps back through the web view's history
        // first and finishes the host activity only when no history is left.
        if (event.getType().equals("onePieceBack")) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {

        // Ends the ShareSDK session started in initAfterViews and showShareDialog, and closes any
        // open share dialog before the fragment goes away.
        ShareSDK.stopSDK(getActivity());
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
        super.onDestroy();
    }

    @AfterViews
    void initAfterViews() {
        ShareSDK.initSDK(getActivity());
        // loadArguments must run before updateViews, which dereferences detail.
        loadArguments();
        updateViews();
        registerNativeHandlers();
    }

    /**
     * Each name is a call the loaded page can make; the string payload is used only by "onepshare"
     * and "openblankview", which read it as JSON, and the other handlers ignore it.
     */
    void registerNativeHandlers() {

        //mywallet

        webView.registerHandler("mywallet", new NativeHandler() {
            @Override
            public void handle(String s) {
                Intent intent = new Intent(getActivity(), MySnatchCoinActivity_.class);
                startActivity(intent);
            }
        });

        //onepshare
        webView.registerHandler("onepshare", new NativeHandler() {
            @Override
            public void handle(String s) {
                // An empty payload is ignored, and malformed JSON is logged and then dropped, so
                // no dialog opens in either case.
                if (!TextUtils.isEmpty(s)) {
                    WebShareBean webShareBean;
                    try {
                        Gson gson = new Gson();
                        webShareBean = gson.fromJson(s, WebShareBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        webShareBean = null;
                    }
                    if (webShareBean != null) {
                        showShareDialog(webShareBean);
                    }
                }
            }
        });

        //openblankview
        webView.registerHandler("openblankview", new NativeHandler() {
            @Override
            public void handle(String s) {
                // Same parsing rule as the share handler: empty or malformed JSON opens nothing;
                // otherwise the page's url and title are passed to NetUtils.openWebPage.
                if (!TextUtils.isEmpty(s)) {
                    WebPageBean webPageBean;
                    try {
                        Gson gson = new Gson();
                        webPageBean = gson.fromJson(s, WebPageBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        webPageBean = null;
                    }
                    if (webPageBean != null) {
                        NetUtils.openWebPage(getActivity(), webPageBean.getUrl(), webPageBean.getTitle());
                    }
                }
            }
        });

        //ioneplist
        webView.registerHandler("ioneplist", new NativeHandler() {
            @Override
            public void handle(String s) {
                // Users who are not logged in are sent to login instead of their own list.
                if (!isLoggedIn()) {
                    goToLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyOnePieceActivity_.class);
                    startActivity(intent);
                }
            }
        });

        //oneplist
        webView.registerHandler("oneplist", new NativeHandler() {
            @Override
            public void handle(String s) {
                Intent intent = new Intent(getActivity(), OnePieceListActivity_.class);
                startActivity(intent);
            }
        });

        webView.registerHandler("home", new NativeHandler() {
            @Override
            public void handle(String s) {
                // Clears the application's home flag, then posts a JumpEvent for whichever
                // subscriber handles navigation home.
                CeltApplication.getInstance().setHomeFlag(false);
                EventBus.getDefault().post(new JumpEvent("", 0));
            }
        });

        //ifreeList
        webView.registerHandler("ifreeList", new NativeHandler() {
            @Override
            public void handle(String s) {
                // Same login gate as "ioneplist", but for the user's free-get list.
                if (!isLoggedIn()) {
                    goToLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyFreeGetActivity_.class);
                    startActivity(intent);
                }
            }
        });
        //freeList
        webView.registerHandler("freeList", new NativeHandler() {
            @Override
            public void handle(String s) {
                Intent intent = new Intent(getActivity(), FreeGetActivity_.class);
                // Opens FreeGetActivity_ on its first tab.
                intent.putExtra("currentItem", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the dialog from the page-supplied title, content, link and picture; every listener
     * outcome cancels the dialog and shows a matching toast.
     */
    void showShareDialog(final WebShareBean webShareBean) {
        ShareSDK.initSDK(getActivity().getApplicationContext());

        shareDialog = new ShareDialog(getActivity(),
                webShareBean.getTitle(),
                webShareBean.getContent(),
                webShareBean.getShareLink(),
                webShareBean.getSharePic(),
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        shareDialog.cancel();
                        ToastUtils.show(getActivity(), getResources().getString(R.string.share_successfully));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        shareDialog.cancel();
                        ToastUtils.show(getActivity(), getResources().getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        shareDialog.cancel();
                        ToastUtils.show(getActivity(), getResources().getString(R.string.share_cancel));
                    }
                });
        shareDialog.show();
    }

    private void loadArguments() {
        // The "data" key must hold an OnePieceDetailBean; fetchDetail puts the detail under the
        // same key when it starts a new detail activity.
        detail = (OnePieceDetailBean) getArguments().getSerializable("data");
    }

    /**
     * For status 0, 2 or 3 the button shows "last period" and is disabled when nextPeriod is 0, or
     * "to next period" and enabled otherwise; status 1 switches to "buy more" only when joined
     * with units left, and any other status leaves the layout's text.
     */
    @MainThread
    private void updateViews() {
        switch (detail.getStatus()) {
            case 0:
            case 2:
            case 3:
                if (detail.getNextPeriod() == 0) {
                    bottomButton.setText(R.string.the_last_period);
                    bottomButton.setEnabled(false);
                } else {
                    bottomButton.setText(R.string.to_next_period);
                    bottomButton.setEnabled(true);
                }
                break;
            case 1:
                if (detail.isJoin() && detail.getLeftUnit() > 0) {
                    bottomButton.setText(R.string.buy_more);
                }
                break;
        }
        // Overrides the text from the switch for every status except 3; for example status 2,
        // nextPeriod 0, joined, leftUnit 5 ends with "buy more" text while the button stays
        // disabled.
        if (detail.isJoin() && detail.getLeftUnit() > 0 && detail.getStatus() != 3) {
            bottomButton.setText(R.string.buy_more);
        }
        // The page loads after the button state is set, and its link comes from the same bean.
        webView.loadUrl(detail.getLink());
    }

    @Click(R.id.tv_bottom)
    void onBuyClick() {
        // The click is recorded before either branch runs, even when nothing else happens.
        ActionBean actionBean = new ActionBean("onep", "buy_click", ""+detail.getId(), "", true);
        CeltApplication.getInstance().addAction(actionBean);
        // Any status other than 1 means "go to next period"; a nextPeriod of 0 makes the click do
        // nothing further.
        if (detail.getStatus() != 1) {  //去下一期
            if (detail.getNextPeriod() != 0) {
                fetchDetail(detail.getNextPeriod() + "");
            }
        } else {
            // The quantity allowed is the smaller of buyLimit and leftUnit: buyLimit 10 with
            // leftUnit 3 gives 3, buyLimit 2 with leftUnit 3 gives 2.
            int actualCanBuyNum;
            if (detail.getBuyLimit() > detail.getLeftUnit()) {
                actualCanBuyNum = detail.getLeftUnit();
            } else {
                actualCanBuyNum = detail.getBuyLimit();
            }
            // Zero or negative means nothing can be bought, so only a hint is shown and no dialog
            // opens.
            if (actualCanBuyNum <= 0) {
                ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.buy_limit_hint));
            } else {
                final SelectBuyNumDialog buyNumDialog = new SelectBuyNumDialog(getActivity(), detail.getBuyNumSettings(), detail.getUnitPrice(), actualCanBuyNum);
                buyNumDialog.setBuyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count above leftUnit leaves the dialog open and sends no request.
                        if (buyNumDialog.getCount() > detail.getLeftUnit()) {
                        } else {
                            // The dialog closes and loading shows before the request, which
                            // carries the item id and the chosen count.
                            buyNumDialog.dismiss();
                            ((BaseActivity) getActivity()).showLoading();
                            PayService service = APIServiceGenerator.getRetrofit().create(PayService.class);
                            service.getPayLink(new OnePiecePayRequest(detail.getId(), buyNumDialog.getCount())).enqueue(new Callback<PayLinkResponse>() {
                                @Override
                                public void onResponse(Call<PayLinkResponse> call, Response<PayLinkResponse> response) {
                                    // A null activity means the fragment is detached, so the
                                    // response is dropped, including the loading dismissal.
                                    if (getActivity() != null) {
                                        BaseActivity baseActivity = (BaseActivity) getActivity();
                                        baseActivity.dismissLoading();
                                        if (response.isSuccessful()) {
                                            // checkResponse decides whether the body counts as a
                                            // success; a success with an empty pay URL still shows
                                            // a failure toast and stops.
                                            if (baseActivity.checkResponse(response.body())) {
                                                String payUrl = response.body().getData();
                                                if (TextUtils.isEmpty(payUrl)) {
                                                    ToastUtils.show(getActivity().getApplicationContext(), R.string.fail_to_get_pay_info);
                                                    return;
                                                }
                                                ActionBean actionBean = new ActionBean("onep", "pay_click", ""+detail.getId(), "", true);
                                                CeltApplication.getInstance().addAction(actionBean);
                                                // The pay URL opens in the web container with type
                                                // "pay"; the pay_click action is recorded only once
                                                // a usable URL has arrived.
                                                Intent intent = new Intent(getActivity(), WebContainerActivity_.class);
                                                intent.putExtra("url", payUrl);
                                                intent.putExtra("title", "确认订单");
                                                intent.putExtra("type", "pay");
                                                startActivity(intent);
                                            }
                                        } else {
                                            baseActivity.showRequestError();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<PayLinkResponse> call, Throwable t) {
                                    if (getActivity() != null) {
                                        ((BaseActivity) getActivity()).showNetworkError(call);
                                    }
                                }
                            });
                        }
                    }
                });
                buyNumDialog.show();
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the payment flow returns, which is why it runs in a background
     * task scheduled by the generated subclass; the result map goes on to handlePayResult.
     */
    @Background
    void pay(String payUrl) {
        PayTask alipay = new PayTask(getActivity());
        Map<String, String> result = alipay.payV2(payUrl, true);
        handlePayResult(result);
    }

    @MainThread
    void handlePayResult(Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // "9000" shows a success toast, "8000" shows nothing, and any other status, null included,
        // shows a failure toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "8000")) {
        } else {
            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the detail for the given id string and, on a successful response with non-null
     * data, opens a new OnePieceDetailActivity_ with it under "data" while this fragment stays in
     * place.
     */
    void fetchDetail(String id) {
        ((BaseActivity) getActivity()).showLoading();
        OnePieceService service = APIServiceGenerator.getRetrofit()
                .create(OnePieceService.class);
        Call<OnePieceDetailResponse> call = service.getOnePieceDetail(new OnePieceDetailRequest(id));
        call.enqueue(new Callback<OnePieceDetailResponse>() {
            @Override
            public void onResponse(Call<OnePieceDetailResponse> call, Response<OnePieceDetailResponse> response) {
                if (getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.dismissLoading();
                    if (response.isSuccessful()) {
                        if (baseActivity.checkResponse(response.body())) {
                            OnePieceDetailBean detail = response.body().getData();
                            if (detail != null) {
                                Intent intent = new Intent(getActivity(), OnePieceDetailActivity_.class);
                                intent.putExtra("data", detail);
                                startActivity(intent);
                            }
                        }
                    } else {
                        baseActivity.showRequestError();
                    }
                }
            }

            @Override
            public void onFailure(Call<OnePieceDetailResponse> call, Throwable t) {
                // Transport failures here call showRequestFailed, whereas the pay-link request
                // calls showNetworkError with the call.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showRequestFailed();
                }
            }
        });
    }
}
