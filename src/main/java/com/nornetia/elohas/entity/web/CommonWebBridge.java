/*
 * Adds the page-facing actions on top of BaseWebBridge. Each @JavascriptInterface method parses
 * its JSON, then forwards to the delegate, starts an activity, runs a network call, or stores
 * callback names to answer later. View work is posted to mHandler, and results return through
 * invokeJsWithObj. Payment runs as a chain: aliPay fetches an order string from the server,
 * callAliPay runs the payment SDK on a worker thread, and its result map returns through mHandler
 * to notifyServer, which answers the stored pay functions. doSync and both getCommonParamWithKey
 * methods answer only when the shown page's address passes NetUtils.isInternalUrl.
 */
package com.nornetia.elohas.entity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.FreeGetActivity_;
import com.nornetia.elohas.activity.MyExpressActivity_;
import com.nornetia.elohas.activity.PaySuccessfullyActivity_;
import com.nornetia.elohas.activity.WebContainerActivity;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.BaseCallBack;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.GetAliPayInfoRequest;
import com.nornetia.elohas.api.request.OnePiecePayConfirmRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.CommonStrResponse;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.api.service.PayService;
import com.nornetia.elohas.entity.CommonLocation;
import com.nornetia.elohas.entity.ImageModel;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.pay.alipay.Base64;
import com.nornetia.elohas.pay.alipay.PayResult;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.LocationUtil;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.QueryUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.PointDialog;
import com.nornetia.elohas.view.bottominDialog.SelectPicDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonWebBridge extends BaseWebBridge {

    /**
     * Bound to the looper of the thread that constructs the bridge, which the posts below take to
     * be the UI thread. Every message it receives is treated as a payment result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 判断支付宝支付的结果
            notifyServer((Map<String, String>) msg.obj);
        }

    };

    public CommonWebBridge(WebView wv, CommonWebDelegate delegate) {
        super(wv, delegate);
    }

    @JavascriptInterface
    public void parseStr(String data) {
        LogUtils.debug(data);
    }

    /**
     * Stores both address functions for onReceiveAddress. Unparseable JSON leaves earlier ones in
     * place and never asks the delegate.
     */
    @JavascriptInterface
    public void getAddress(String json) {
        BaseWebCall webCall = convertToWebCall(json, BaseWebCall.class);
        if (webCall != null) {
            jsCallBacks.put(KEY_ADDRESS, webCall.getSuccess());
            jsCallBacks.put(KEY_ADDRESS_FAILED, webCall.getFail());
            webDelegate.getAddress(webCall, true);
        }
    }

    /**
     * Forwards the parsed request to the delegate. Unparseable JSON is dropped without a reply to
     * the page.
     */
    @JavascriptInterface
    public void navigate(String json) {
        NavigateWebcall webcall = convertToWebCall(json, NavigateWebcall.class);
        if (webcall != null) {
            webDelegate.navigate(webcall);
        }
    }

    /**
     * Does nothing when the delegate has no activity or the JSON does not parse.
     */
    @JavascriptInterface
    public void openWebSync(String json) {
        BaseActivity activity = webDelegate.getWebContext();
        if (activity != null) {
            OpenNewTabWebCall call = convertToWebCall(json, OpenNewTabWebCall.class);
            if (call != null) {
                NetUtils.openWebPage(activity, call.getUrl(), call.getTitle());
            }
        }
    }

    /**
     * Shows a PointDialog with the page's point value; unparseable JSON shows nothing.
     */
    @JavascriptInterface
    public void showPointChange(String json) {
        ChangePointWebCall call = convertToWebCall(json, ChangePointWebCall.class);
        if (call != null) {
            final int value = call.getPoint();
            // Bridge calls arrive on the JavaBridge thread; the dialog is built on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PointDialog dialog = new PointDialog(CeltApplication.getInstance().getApplicationContext(), value);
                    dialog.show();
                }
            });
        }
    }

    @JavascriptInterface
    public void openFreeSync(String json) {
        BaseActivity activity = webDelegate.getWebContext();
        if (activity != null) {
            FreeGetWebCall freeGetWebCall = convertToWebCall(json, FreeGetWebCall.class);
            if (freeGetWebCall != null) {
                // id defaults to 0 when the page sends none; otherwise it must be a decimal
                // integer string, as parseInt requires.
                int id = 0;
                if (!TextUtils.isEmpty(freeGetWebCall.getId())) {
                    id = Integer.parseInt(freeGetWebCall.getId());
                }
                String type = freeGetWebCall.getType();
                // The "detail" type opens nothing; "list" and any other type open the list screen
                // at the parsed index.
                switch (type) {
                    case "list":
                        toFreeGetList(activity, freeGetWebCall.parseIndex(), id);
                        break;
                    case "detail":
                        break;
                    default:
                        toFreeGetList(activity, freeGetWebCall.parseIndex(), id);
                        break;
                }
            }
        }
    }

    private void toFreeGetList(Context context, int index, int id) {
        Intent i = new Intent(context, FreeGetActivity_.class);
        i.putExtra("currentItem", index);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    /**
     * Logged-out users are sent to login instead. JSON that does not parse still opens the screen,
     * at tab 0.
     */
    @JavascriptInterface
    public void openIpkgSync(String json) {
        BaseActivity activity = webDelegate.getWebContext();
        if (activity != null) {
            OpenIpkgWebCall openIpkgWebCall = convertToWebCall(json, OpenIpkgWebCall.class);
            if (activity.isLoggedIn()) {
                MyExpressActivity_.intentBuilder(activity).currentItem(openIpkgWebCall != null ? openIpkgWebCall.parseIndex() : 0).start();
            } else {
                activity.gotoWXLogin();
            }
        }
    }

    /**
     * Each location update calls the success function again with the location serialised by Gson;
     * the fail function is never used.
     */
    @JavascriptInterface
    public void getLocation(String json) {
        final LocationWebCall webCall = convertToWebCall(json, LocationWebCall.class);
        if (webCall != null) {
            LocationUtil.getInstance(webCall.getType())
                    .setLocationListener(new LocationUtil.LocationListener() {
                        @Override
                        public void onLocationChanged(CommonLocation commonLocation) {
                            invokeJsWithObj(webCall.getSuccess(), new Gson().toJson(commonLocation));
                        }
                    }).start();
        }
    }

    /**
     * Like login, stores the success name (null if parsing fails) and starts scanning anyway;
     * onScanCode answers later.
     */
    @JavascriptInterface
    public void scanQRCode(String json) {
        BaseWebCall webCall = convertToWebCall(json, BaseWebCall.class);
        jsCallBacks.put(KEY_SCAN_CODE, webCall != null ? webCall.getSuccess() : null);
        webDelegate.scanQRCode();
    }

    /**
     * The raw argument is shown as it is, without JSON parsing.
     */
    @JavascriptInterface
    public void toastMessage(String message) {
        ToastUtils.show(CeltApplication.getInstance().getApplicationContext(), message);
    }

    @JavascriptInterface
    public void callSync(String actionName, String jsonData) {

    }

    @JavascriptInterface
    public void capturePhoto(final String json) {
        final Context activity = webDelegate.getWebContext();
        if (activity != null) {
            // Bridge calls arrive on the JavaBridge thread; the dialog is built on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Parsed inside the post on the UI thread. A null result still shows the
                    // dialog, and the photo then goes to a null function that invokeJsWithObj
                    // skips.
                    final BaseWebCall call = convertToWebCall(json, BaseWebCall.class);
                    final SelectPicDialog dialog = new SelectPicDialog(activity);
                    // Single selection, so only the first result in the list is used.
                    dialog.setMultiSelect(false);
                    final Context context = activity;
                    dialog.setResultCallback(new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                            // An empty result sends nothing to the page, not even to the fail
                            // function.
                            if (resultList == null || resultList.size() == 0) return;
                            onPhotoResult(resultList.get(0).getPhotoPath(), call != null ? call.getSuccess() : null);
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            ToastUtils.show(context.getApplicationContext(), errorMsg);
                            sendFailedMsg(call != null ? call.getFail() : null, WebFailedMsg.ERROR_REQUEST_FAILED);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Shows a loading message, then compresses and base64-encodes the image on a new thread, sends
     * it to the function, and dismisses the loading on the UI thread. The extension is the text
     * after the last dot, e.g. /a/b.jpg gives jpg.
     */
    public void onPhotoResult(final String path, final String function) {
        LogUtils.debug("Photo Handle Begin Time:" + System.currentTimeMillis() / 1000);
        final BaseActivity context = webDelegate.getWebContext();
        context.showLoadingWithMessage("正在处理");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String base64 = null;
                if (!TextUtils.isEmpty(path)) {
                    String head = path.substring(path.lastIndexOf(".") + 1);
                    ImageModel imageModel = new ImageModel();
                    base64 = imageModel.compressImageToBase64(path);
                    if (!TextUtils.isEmpty(base64)) {
                        base64 = String.format("data:image/%s;base64,%s", head, base64);
                    }
                }
                // An empty path or a failed encoding sends {"data":""}, so the page gets an empty
                // string rather than a call to a fail function.
                String jsParam = String.format("{\"data\":\"%s\"}", TextUtils.isEmpty(base64) ? "" : base64);
                LogUtils.debug("Photo Handle End Time:" + System.currentTimeMillis() / 1000);
                // Can be called from this worker thread because invokeJsWithObj posts loadUrl to
                // the view itself.
                invokeJsWithObj(function, jsParam);
                // dismissLoading touches views, so it is sent back to the UI thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.dismissLoading();
                        LogUtils.debug("Dismiss Dialog Time:" + System.currentTimeMillis() / 1000);
                    }
                });
            }
        }).start();

    }

    /**
     * actionName is ignored; jsonData is used as the name of the function that receives the test
     * data.
     */
    @JavascriptInterface
    public void doAsync(String actionName, String jsonData) {
        sendTestData(jsonData);
    }

    /**
     * Only the app's own pages get the token.
     */
    @JavascriptInterface
    public String doSync(String jsonData) {
        if (!isOwnPage()) {
            return "";
        }
        return CacheProxy.getWithDefault("accessToken", "test");
    }

    /**
     * Whether the page now shown is one of the app's own. Bridge calls run on the bridge thread,
     * so the page's address is read on the web view's thread.
     */
    private boolean isOwnPage() {
        // get() blocks the bridge thread until mHandler's thread runs the task, so this must not
        // be called on that thread, or it would wait on a task that can never run.
        FutureTask<String> pageUrl = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                WebView webView = mWebViewRef.get();
                return webView == null ? null : webView.getUrl();
            }
        });
        mHandler.post(pageUrl);
        try {
            return NetUtils.isInternalUrl(pageUrl.get());
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public void openTab() {

    }

    /**
     * Only a successful response with a body reaches the page. An HTTP error or an empty body
     * sends nothing, while a network failure sends a WebFailedMsg to the same function.
     */
    private void sendTestData(final String function) {
        CommonApiService service = APIServiceGenerator.getRetrofit().create(CommonApiService.class);
        BaseRequest request = new BaseRequest();
        Call<CommonStrResponse> call = service.testData(request);
        call.enqueue(new Callback<CommonStrResponse>() {
            @Override
            public void onResponse(Call<CommonStrResponse> call, Response<CommonStrResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String data = response.body().getData();
                    invokeJsWithObj(function, data);
                }
            }

            @Override
            public void onFailure(Call<CommonStrResponse> call, Throwable t) {
                sendFailedMsg(function, WebFailedMsg.ERROR_REQUEST_FAILED);
            }
        });
    }

    private void shareToWeixin(ShareWebCall shareBean) {
        webDelegate.shareToWx(shareBean);
    }

    /**
     * Same as getOpenAccessToken, under a second name the page may call.
     */
    @JavascriptInterface
    public void getWebAccessToken(String json) {
        getOpenAccessToken(json);
    }

    @JavascriptInterface
    public void closeWindowSync() {
        webDelegate.closeWindow();
    }

    /**
     * Stores the success function under KEY_SHARE_SUCCESS before the delegate shares; unparseable
     * JSON does nothing.
     */
    @JavascriptInterface
    public void shareWx(String callback) {
        ShareWebCall shareBean = convertToWebCall(callback, ShareWebCall.class);
        if (shareBean != null) {
            jsCallBacks.put(KEY_SHARE_SUCCESS, shareBean.getSuccess());
            shareToWeixin(shareBean);
        }
    }

    /**
     * The common parameters hold the token and a sign, so only the app's own pages get them.
     */
    @JavascriptInterface
    public String getCommonParamWithKey(String key) {
        if (!isOwnPage()) {
            return "";
        }
        // The key is not used; both overloads return the JSON of a new BaseRequest.
        BaseRequest request = new BaseRequest();
        return new Gson().toJson(request);
    }

    @JavascriptInterface
    public String getCommonParamWithKey() {
        if (!isOwnPage()) {
            return "";
        }
        BaseRequest request = new BaseRequest();
        return new Gson().toJson(request);
    }

    /**
     * Only model "freeList" with action "refresh" has an effect: it posts a RefreshEvent for
     * "merchandiseList" on the default EventBus. Any other pair is ignored.
     */
    @JavascriptInterface
    public void notifyModel(String callback) {
        WebActionCall webCall = convertToWebCall(callback, WebActionCall.class);
        if (webCall != null) {
            switch (webCall.getModel()) {
                case "freeList":
                    switch (webCall.getAction()) {
                        case "refresh":
                            EventBus.getDefault().post(new RefreshEvent("merchandiseList"));
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Stores both pay functions and shows loading. It then asks the server for an order string
     * built from payData and hands that string to callAliPay.
     */
    @JavascriptInterface
    public void aliPay(String json) {
        AlipayWebCall aliPayCall = convertToWebCall(json, AlipayWebCall.class);
        if (aliPayCall != null) {
            jsCallBacks.put(PAY_SUCCESS, aliPayCall.getSuccess());
            jsCallBacks.put(PAY_FAILED, aliPayCall.getFail());
            // This cast needs the delegate's context to be a WebContainerActivity.
            final WebContainerActivity activity = (WebContainerActivity) webDelegate.getWebContext();
            activity.showLoadingWithMessage("正在处理");
            if (aliPayCall != null && aliPayCall.getPayData() != null) {
                String data = aliPayCall.getPayData();
                GetAliPayInfoRequest request = new GetAliPayInfoRequest(data);
                PayService service = APIServiceGenerator.getRetrofit().create(PayService.class);
                Call<GenericBaseResponse<String>> call = service.getAliPayInfo(request);
                call.enqueue(new Callback<GenericBaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<GenericBaseResponse<String>> call, Response<GenericBaseResponse<String>> response) {
                        // If the activity is finishing, the response is dropped and the page hears
                        // nothing.
                        if (activity != null && !activity.isFinishing()) {
                            activity.dismissLoading();
                            if (response.isSuccessful()) {
                                // When checkResponse rejects the body, the server's code and
                                // message go to the pay fail function.
                                if (activity.checkResponse(response.body())) {
                                    String orderInfo = response.body().getData();
                                    // An empty order string ends the flow with the loading
                                    // dismissed but no message to the page.
                                    if (!TextUtils.isEmpty(orderInfo)) {
                                        callAliPay(orderInfo);
                                    }
                                } else {
                                    sendPayFailedMsg(response.body().getCode(), response.body().getMsg());
                                }
                            } else {
                                activity.showRequestError();
                                sendPayFailedMsg(WebFailedMsg.ERROR_REQUEST_FAILED);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<GenericBaseResponse<String>> call, Throwable t) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.showRequestFailed();
                            sendPayFailedMsg(WebFailedMsg.ERROR_REQUEST_FAILED);
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the page for the given postman uid using the delegate's activity.
     */
    @JavascriptInterface
    public void toPostmanPageSync(String json) {
        PostmanInfoCall postmanInfoCall = convertToWebCall(json, PostmanInfoCall.class);
        if (postmanInfoCall != null) {
            QueryUtils.openPostmanPage(webDelegate.getWebContext(), postmanInfoCall.getPostmanUid());
        }
    }

    /**
     * Stores both rate functions for onRateSuccessfully and onRateFailed, replacing earlier ones,
     * then lets the delegate show the dialog.
     */
    @JavascriptInterface
    public void showPostmanRateDialog(String json) {
        ShowRateDialogCall showRateDialogCall = convertToWebCall(json, ShowRateDialogCall.class);
        if(showRateDialogCall != null){
            jsCallBacks.put(KEY_RATE_SUCCESS, showRateDialogCall.getSuccess());
            jsCallBacks.put(KEY_RATE_FAILED, showRateDialogCall.getFail());
            webDelegate.showRateDialog(showRateDialogCall);
        }
    }

    /**
     * Runs on mHandler's thread with the SDK's result map. Success opens the success screen with
     * the result as Base64 JSON and needConfirm true, and calls the pay success function. The
     * pending status only shows a toast and leaves the page waiting. Every other status goes to
     * the pay fail function.
     */
    void notifyServer(Map<String, String> map) {
        BaseActivity context = webDelegate.getWebContext();
        final PayResult payResult = new PayResult(map);
        String resultStatus = payResult.getResultStatus();
        switch (resultStatus) {
            case "9000":
                // 判断resultStatus 为9000则代表支付成功
                String result = new Gson().toJson(payResult);
                // getBytes uses the platform default charset.
                byte[] cache = result.getBytes();
                PaySuccessfullyActivity_.intentBuilder(context).extra("info", Base64.encode(cache)).extra("needConfirm", true).start();
                invokeJsWithObj(jsCallBacks.get(PAY_SUCCESS), "{}");
                break;
            case "8000":
                // 判断resultStatus 为“8000”则代表支付结果确认中
                Toast.makeText(context.getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                break;
            case "6001":
                Toast.makeText(context.getApplicationContext(), "支付取消", Toast.LENGTH_SHORT).show();
                String failedMethod = jsCallBacks.get(PAY_FAILED);
                sendFailedMsg(failedMethod, 6001, "用户取消支付");
                break;
            default:
                failedMethod = jsCallBacks.get(PAY_FAILED);
                try {
                    // A numeric status is forwarded as the code, e.g. "42" gives code 42. A
                    // non-numeric one falls back to ERROR_REQUEST_FAILED with the same message.
                    int code = Integer.parseInt(resultStatus);
                    sendFailedMsg(failedMethod, code, payResult.getResultMessage());
                } catch (NumberFormatException e) {
                    sendFailedMsg(failedMethod, WebFailedMsg.ERROR_REQUEST_FAILED, payResult.getResultMessage());
                }
                break;
        }
    }

    public void callAliPay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on this thread.
                // The result map is handed back through mHandler, which calls notifyServer.
                PayTask alipay = new PayTask(webDelegate.getWebContext());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Like sendFailedMsg, but looks up the stored pay fail function; nothing is sent if none was
     * stored.
     */
    public void sendPayFailedMsg(int code, String msg) {
        String failedMethod = jsCallBacks.get(PAY_FAILED);
        if (!TextUtils.isEmpty(failedMethod)) {
            invokeJsWithObj(failedMethod, new Gson().toJson(new WebFailedMsg(code, msg)));
        }
    }

    public void sendPayFailedMsg(int code) {
        String failedMethod = jsCallBacks.get(PAY_FAILED);
        if (!TextUtils.isEmpty(failedMethod)) {
            invokeJsWithObj(failedMethod, new Gson().toJson(new WebFailedMsg(code)));
        }
    }

    /**
     * Confirms with the server only when isSuccess is true; otherwise nothing happens.
     */
    void toSuccessfulPage(String orderId, String tradeNo, boolean isSuccess) {
        if (isSuccess) {
            payConfirm(orderId, tradeNo);
        }
    }

    /**
     * Sends the confirm request without reporting its result to the page; BaseCallBack handles the
     * response.
     */
    void payConfirm(String orderId, String payType) {
        PayService payService = APIServiceGenerator.getRetrofit().create(PayService.class);
        OnePiecePayConfirmRequest request = new OnePiecePayConfirmRequest(payType, orderId);
        Call<BaseResponse> call = payService.payConfirm(request);
        call.enqueue(new BaseCallBack<BaseResponse>());
    }
}
