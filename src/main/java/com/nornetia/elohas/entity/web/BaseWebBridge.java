/*
 * Connects JavaScript in a WebView to native code. Page scripts pass JSON that convertToWebCall
 * turns into call objects. Results go back by loading a javascript: URL that calls a page function
 * by name. Callback names from the page are kept in jsCallBacks under fixed keys, so a later
 * native event (login, address, scan, rate) can find the function to call; the address and scan
 * entries are removed after use, while the login and rate entries stay. The WebView is held
 * weakly, so once it is collected, replies are dropped; loadUrl is posted to the view's thread
 * because bridge methods run on another thread.
 */
package com.nornetia.elohas.entity.web;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.GetWebTokenRequest;
import com.nornetia.elohas.api.response.CommonStrResponse;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseWebBridge {

    /**
     * Passes the argument as a raw JS expression, so obj must already be valid JS, e.g. js "f" and
     * obj "{}" give javascript:f({}).
     */
    public static final String JAVASCRIPT_CALLBACK_OBJ = "javascript:%s(%s)";
    /**
     * Passes the argument as a single-quoted JS string, so param must not hold an unescaped single
     * quote.
     */
    public static final String JAVASCRIPT_CALLBACK_STR = "javascript:%s('%s')";
    public static final String JS_FAILED_MSG = "javascript:%s(%s)";
    /**
     * %g prints each coordinate with six significant digits, e.g. 30.123456 becomes 30.1235.
     */
    public static final String JAVASCRIPT_CALLBACK_LOCATION = "{\"latitude\":%g,\"longitude\":%g}";
    /**
     * The value is inserted raw between the quotes, so quotes and backslashes in it must be
     * escaped first, as onScanCode does.
     */
    public static final String JAVASCRIPT_CALLBACK_DATA = "{\"data\":\"%s\"}";
    /**
     * The id is inserted unquoted, so the page receives a number, e.g. 12 gives {"addressId":12}.
     */
    public static final String JAVASCRIPT_CALLBACK_ADDRESS = "{\"addressId\":%s}";//快递地址回调的参数格式

    /**
     * Data URL: the image type (the file extension) comes first, then the base64 body.
     */
    public static final String JAVASCRIPT_CALL_DATA_HEAD = "data:image/%s;base64,%s";


    /**
     * Keys into jsCallBacks; each maps to the page function name stored by the matching bridge
     * call.
     */
    public static final String KEY_LOGIN_SUCCESS = "login_success";
    public static final String KEY_LOGIN_FAILED = "login_failed";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_ADDRESS_FAILED = "address_failed";
    public static final String KEY_SCAN_CODE = "scanQRCode";
    public static final String KEY_SHARE_SUCCESS = "share_success";
    public static final String KEY_RATE_SUCCESS = "rate_success";
    public static final String KEY_RATE_FAILED = "rate_failed";
    public static final String PAY_SUCCESS = "pay_success";
    public static final String PAY_FAILED = "pay_failed";

    /**
     * Native side that carries out page requests such as login, address and sharing; the methods
     * that call it assume it is not null.
     */
    CommonWebDelegate webDelegate;

    /**
     * Page function names by key; storing again under the same key replaces the earlier name.
     */
    ArrayMap<String, String> jsCallBacks;

    WeakReference<WebView> mWebViewRef;

    public BaseWebBridge(WebView wv, CommonWebDelegate delegate) {
        this.mWebViewRef = new WeakReference<WebView>(wv);
        this.webDelegate = delegate;
        jsCallBacks = new ArrayMap<>();
    }

    /**
     * Returns null when no function was stored under the key.
     */
    public String getCallBackMethod(String key) {
        if (jsCallBacks != null) {
            return jsCallBacks.get(key);
        }
        return null;
    }

    /**
     * Returns null for null or empty JSON and for JSON Gson cannot parse, so every caller must
     * check for null.
     */
    public <T extends BaseWebCall> T convertToWebCall(String json, Type t) {
        T result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = new Gson().fromJson(json, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Posts to the view's thread because loadUrl must run there, while callers may be on the
     * bridge thread or a network thread.
     */
    public void invokeJs(String js, String param) {
        WebView webView = mWebViewRef.get();
        if (webView != null) {
            final String url = String.format(JAVASCRIPT_CALLBACK_STR, js, param);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    public void invokeJsWithObj(String js, String obj) {
        // An empty or null function name skips the call. This happens, for example, when the page
        // gave no fail callback.
        if (!TextUtils.isEmpty(js)) {
            LogUtils.debug("loadUrl Begin Time:" + System.currentTimeMillis() / 1000);
            WebView webView = mWebViewRef.get();
            if (webView != null) {
                final String url = String.format(JAVASCRIPT_CALLBACK_OBJ, js, obj);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                        LogUtils.debug("After loadUrl Time:" + System.currentTimeMillis() / 1000);
                    }
                });
            }
        }
    }

    /**
     * Serialises a WebFailedMsg that holds only the code and passes it to the named function as a
     * JS object.
     */
    public void sendFailedMsg(String js, int code) {
        invokeJsWithObj(js, new Gson().toJson(new WebFailedMsg(code)));
    }

    public void sendFailedMsg(String js, int code, String msg) {
        invokeJsWithObj(js, new Gson().toJson(new WebFailedMsg(code, msg)));
    }

    @JavascriptInterface
    public void getOpenAccessToken(String json) {
        // Sends the page's transmit value to the server and hands the returned string to the
        // success function, or a WebFailedMsg to the fail function.
        final TransimitWebCall transmit = convertToWebCall(json, TransimitWebCall.class);
        if (transmit != null) {
            UserApiService service = APIServiceGenerator.getRetrofit().create(UserApiService.class);
            GetWebTokenRequest request = new GetWebTokenRequest(transmit.getTransmit());
            Call<CommonStrResponse> call = service.getWebToken(request);
            call.enqueue(new Callback<CommonStrResponse>() {
                @Override
                public void onResponse(Call<CommonStrResponse> call, Response<CommonStrResponse> response) {
                    // A missing response or body reports code -101 to the fail function.
                    if (response == null || response.body() == null) {
                        sendFailedMsg(transmit.getFail(), -101);
                    } else {
                        CommonStrResponse result = response.body();
                        int code = result.getCode();
                        String data = result.getData();
                        if (code == 0) {
                            // data goes in as a raw JS expression, so the server string must
                            // itself be valid JS, such as a JSON object.
                            invokeJsWithObj(transmit.getSuccess(), data);
                        } else {
                            // Any code other than 0 is passed through with the server's message.
                            sendFailedMsg(transmit.getFail(), result.getCode(), result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonStrResponse> call, Throwable t) {
                    sendFailedMsg(transmit.getFail(), WebFailedMsg.ERROR_REQUEST_FAILED);
                }
            });
        } else {
            // Unparseable JSON gives no function name, and invokeJsWithObj drops a null name, so
            // nothing reaches the page.
            sendFailedMsg(null, WebFailedMsg.ERROR_WRONG_ARGUMENT);
        }

    }

    @JavascriptInterface
    public void login(String json) {
        // Stores the success name even when parsing fails (as null, which onLogin then skips) and
        // always forwards to the delegate, which may receive null.
        BaseWebCall webcall = convertToWebCall(json, BaseWebCall.class);
        jsCallBacks.put(KEY_LOGIN_SUCCESS, webcall != null ? webcall.getSuccess() : null);
        webDelegate.webLogin(webcall);
    }

    /**
     * The token is not passed on; the page only gets an empty object. The entry is kept, so each
     * later login calls the same function again.
     */
    public void onLogin(String token) {
        String method = jsCallBacks.get(KEY_LOGIN_SUCCESS);
        if (!TextUtils.isEmpty(method)) {
            invokeJsWithObj(method, "{}");
        }
    }

    /**
     * Both outcomes send the same addressId object. Both keys are cleared only after a call is
     * made, so a stale callback is not reused.
     */
    public void onReceiveAddress(int addressId, boolean isSuccess) {
        String method;
        if (isSuccess) {
            method = jsCallBacks.get(KEY_ADDRESS);
        } else {
            method = jsCallBacks.get(KEY_ADDRESS_FAILED);
        }
        if (!TextUtils.isEmpty(method)) {
            invokeJsWithObj(method, String.format(JAVASCRIPT_CALLBACK_ADDRESS, addressId));
            jsCallBacks.remove(KEY_ADDRESS);
            jsCallBacks.remove(KEY_ADDRESS_FAILED);
        }
    }

    public void onScanCode(String scanCode) {
        ToastUtils.show(CeltApplication.getInstance().getApplicationContext(), scanCode);
        String method = jsCallBacks.get(KEY_SCAN_CODE);
        LogUtils.debug("callBackName:" + method);
        if (!TextUtils.isEmpty(method)) {
            // escape the scanned text so it stays inside the JS string literal
            String escaped = scanCode;
            if (escaped != null) {
                // Gson quotes and escapes the string, and dropping the first and last characters
                // leaves the escaped body, e.g. a"b becomes a\"b.
                String quoted = new Gson().toJson(escaped);
                escaped = quoted.substring(1, quoted.length() - 1);
            }
            // A null scanCode is formatted as the text null.
            String jsParam = String.format(JAVASCRIPT_CALLBACK_DATA, escaped);
            LogUtils.debug("jsObj:" + jsParam);
            invokeJsWithObj(method, jsParam);
            // One use only: a second scan without a new scanQRCode call reaches no function.
            jsCallBacks.remove(KEY_SCAN_CODE);
        }
    }

    /**
     * Rate functions stay stored after use until showPostmanRateDialog replaces them.
     */
    public void onRateSuccessfully() {
        String method = jsCallBacks.get(KEY_RATE_SUCCESS);
        if (!TextUtils.isEmpty(method)) {
            invokeJsWithObj(method, "{}");
        }
    }

    public void onRateFailed() {
        String method = jsCallBacks.get(KEY_RATE_FAILED);
        if (!TextUtils.isEmpty(method)) {
            invokeJsWithObj(method, "{}");
        }
    }
}
