/*
 * Hosts a web page in a WebView and serves the native features that page asks for. Pages reach
 * native code in two ways: named handlers registered on the MagicWebView, and the
 * CommonWebDelegate methods called through the bridge object attached in initWebView. Requests
 * that open other screens use the codes 104 (address), 105 (login), 106 (file chooser) and 107
 * (scan). Their results come back through the annotated result methods and are passed to
 * webBridge. The single dialog field holds whichever navigation, share or rating dialog was opened
 * last, and onDestroy cancels it if it is still showing. A package import chain runs bindPlatform,
 * fetchCrawlUrls, crawlPackages and uploadPackage in that order, and every failing step ends in
 * showCrawlError.
 */
package com.nornetia.elohas.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.BaseCallBack;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.BindPlatformRequest;
import com.nornetia.elohas.api.request.CourierRatingRequest;
import com.nornetia.elohas.api.request.GetCrawlScriptRequest;
import com.nornetia.elohas.api.request.GetRateTagsRequest;
import com.nornetia.elohas.api.request.NewUploadPackageRequest;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.request.OnePiecePayConfirmRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.CrawPackageParameterResponse;
import com.nornetia.elohas.api.response.GetCrawlScriptResponse;
import com.nornetia.elohas.api.response.GetRateTagsResponse;
import com.nornetia.elohas.api.response.GetUserAddressResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.api.service.CourierApiService;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.PayService;
import com.nornetia.elohas.entity.AllRatingTag;
import com.nornetia.elohas.entity.CrawPackageParameter;
import com.nornetia.elohas.entity.NaviLngLat;
import com.nornetia.elohas.entity.NaviLocation;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.entity.RateTag;
import com.nornetia.elohas.entity.SimpleId;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.WebPageBean;
import com.nornetia.elohas.entity.WebShareBean;
import com.nornetia.elohas.entity.events.FinishEvent;
import com.nornetia.elohas.entity.events.JumpEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.UpdateValueEvent;
import com.nornetia.elohas.entity.web.BaseWebBridge;
import com.nornetia.elohas.entity.web.BaseWebCall;
import com.nornetia.elohas.entity.web.CommonWebBridge;
import com.nornetia.elohas.entity.web.CommonWebDelegate;
import com.nornetia.elohas.entity.web.NavigateWebcall;
import com.nornetia.elohas.entity.web.ShareWebCall;
import com.nornetia.elohas.entity.web.ShowRateDialogCall;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DateTimeUtil;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.InputMethodUtils;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ShareDialog;
import com.nornetia.elohas.view.bottominDialog.RatingDialog;
import com.nornetia.elohas.view.web.MagicWebView;
import com.nornetia.elohas.view.web.NativeHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * AndroidAnnotations generates the WebContainerActivity_ subclass from this class, and that
 * subclass injects the views and extras. Intents therefore target the underscored class, as the
 * openblankview handler and onBuySuccess do.
 */
@EActivity(R.layout.activity_web_container)
public class WebContainerActivity extends BaseActivity implements CommonWebDelegate {

    @ViewById(R.id.wv_content)
    MagicWebView webView;

    @ViewById(R.id.pb_web)
    ProgressBar progressBar;

    @ViewById(R.id.tv_title)
    TextView titleView;
    /**
     * Overlay that shows or hides on showCover and hideCover. Pages toggle it through the showmask
     * and hidemask handlers, a launch extra can request it, and every crawl failure hides it.
     */
    @ViewById(R.id.rl_cover)
    RelativeLayout coverLayout;

    private String title = "";
    private String url = "";
    /**
     * Filled in initWebView with the private "cache" directory of the app and then handed to the
     * WebView as its app cache path.
     */
    private String cachePath = "";
    /**
     * Pending single-file chooser callback from the legacy openFileChooser overloads. It is
     * cleared once it has been answered in onFileChooserResult.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file callback from onShowFileChooser. When it is set it takes precedence over
     * fileCallback, and onFileChooserResultArray clears it after answering.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Shared by the navigation, share and rating dialogs, so each new dialog replaces the
     * reference to the previous one. The rating click listener and rateCourier both expect it to
     * still hold the RatingDialog.
     */
    Dialog dialog;
    /**
     * Set by loadUserAddress to the default address, or to the first address when none is marked
     * default. It is null when the user has no addresses, and openAddressEdit passes it on either
     * way.
     */
    UserAddress selectedAddress;
    /**
     * onFinishEvent closes the screen only while this is true.
     */
    boolean finishRequested = false;
    
    
    /**
     * Receives every native-to-page callback: login token, address result, scan code, rating
     * outcome and share success. It is assigned before any of these can run, so the result
     * handlers can use it without a null check.
     */
    private BaseWebBridge webBridge;
    /**
     * Script from the "js" launch extra. initWebView passes it to the MagicWebView through setJs.
     */
    String jsCode;
    
    
    boolean needLoadJs = false;
    String type = "";
    String placeholder = "";
    
    /**
     * From the "showCover" extra. When true, initWebView shows the overlay straight after it
     * starts loading the page.
     */
    boolean showCover = false;
    
    /**
     * Injected by the generated subclass and sent, together with the encoded hostname, in the
     * bindPlatform request.
     */
    @Extra
    String platformKey;
    

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed so the @Subscribe method receives FinishEvent. It is paired with
        // unregister at the end of onDestroy.
        EventBus.getDefault().register(this);
        ShareSDK.initSDK(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the SDK that onCreate started. The share paths call initSDK again before each use.
        ShareSDK.stopSDK(this);
        super.onDestroy();
        // The WebView is detached from its container and its child views are removed before
        // destroy is called on it. The field is nulled afterwards, so onReloadClick checks it for
        // null.
        container.removeView(webView);
        webView.removeAllViews();
        webView.destroy();;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        webView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // 使WebView处于不活动状态，能停止网页中的动画或定位等操作。
    }

    @AfterViews
    void afterViews() {
        // Launch extras must be read first, because initWebView uses title, url, jsCode and
        // showCover. Handlers are registered only after the WebView has been configured.
        initData();
        initListener();
        initWebView();
        registerJsHandlers();
    }

    @Click(R.id.tv_refresh)
    void onReloadClick() {
        if (webView != null) {
            webView.reload();
        }

    }

    @ViewById(R.id.fl_container)
    FrameLayout container;

    void showCover() {
        coverLayout.setVisibility(View.VISIBLE);
    }

    void hideCover() {
        coverLayout.setVisibility(View.GONE);
    }

    /**
     * Called by EventBus for each posted FinishEvent.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        if (finishRequested) {
            finish();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Each handler name is a message the page can send, and its data argument is the string the
     * page attached. Several handlers parse that string as JSON and do nothing when it is empty or
     * cannot be parsed.
     */
    void registerJsHandlers() {
        // Opens the login screen for a token. The result arrives on request 105 and is handed to
        // webBridge.onLogin.
        webView.registerHandler("login", new NativeHandler() {
            @Override
            public void handle(String data) {
                startWxLogin();
            }
        });

        // Loads the addresses with autoOpen set, so the user goes straight to confirming an
        // address or, when there is none, to creating one.
        webView.registerHandler("fillAddr", new NativeHandler() {
            @Override
            public void handle(String data) {
                loadUserAddress(true);
            }
        });

        // The page passes raw package markup, which is uploaded directly without the bindPlatform
        // and fetch steps.
        webView.registerHandler("crawlpackage", new NativeHandler() {
            @Override
            public void handle(String data) {
                uploadPackage(data);
            }
        });

        webView.registerHandler("showmask", new NativeHandler() {
            @Override
            public void handle(String data) {
                showCover();
            }
        });

        webView.registerHandler("hidemask", new NativeHandler() {
            @Override
            public void handle(String data) {
                hideCover();
            }
        });
        
        // Shows the page's failure text as a toast. It stays silent when the text is empty.
        webView.registerHandler("crawlfail", new NativeHandler() {
			@Override
			public void handle(String data) {
				if (!TextUtils.isEmpty(data)) {
					ToastUtils.show(getApplicationContext(), data);
				}
			}
		});
        
        
        // Opens MySnatchCoinActivity_ and ignores the data string.
        webView.registerHandler("mywallet", new NativeHandler() {
			@Override
			public void handle(String data) {
				Intent intent = new Intent(WebContainerActivity.this,MySnatchCoinActivity_.class);
				startActivity(intent);
			}
		});
        // onepshare
        webView.registerHandler("onepshare", new NativeHandler() {
			@Override
			public void handle(String data) {
				// Expects JSON matching WebShareBean. Malformed JSON is only logged, and the share
				// then does nothing.
				if (!TextUtils.isEmpty(data)) {
                    WebShareBean webShareBean = null;
                    try {
                        webShareBean = new Gson().fromJson(data, WebShareBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (webShareBean != null) {
                        // The SDK is initialised again here because onDestroy stops it and the
                        // share can run long after onCreate.
                        ShareSDK.initSDK(WebContainerActivity.this);
                        Platform.ShareParams sp = new Platform.ShareParams();  
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(webShareBean.getTitle());
                        sp.setText(webShareBean.getContent());
                        sp.setImageUrl(webShareBean.getSharePic());
                        sp.setUrl(webShareBean.getShareLink()); 
                        // Shares straight to the Wechat platform without a chooser dialog. A
                        // cancelled share gives no feedback.
                        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                        wx.setPlatformActionListener(new PlatformActionListener() {
							@Override
							public void onError(Platform platform, int action, Throwable t) {
								ToastUtils.show(getApplicationContext(),getString(R.string.share_failed));
							}
							@Override
							public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
								ToastUtils.show(getApplicationContext(),getString(R.string.share_successfully));
							}
							@Override
							public void onCancel(Platform platform, int action) {
								
							}
						});
                        wx.share(sp);
                    }
                }
			}
		});
        
        // "openblankview" 跳转到一个空白的窗口
        webView.registerHandler("openblankview", new NativeHandler() {
			@Override
			public void handle(String data) {
				// Opens a new instance of this same activity with the URL and title from the JSON.
				// It does not pass type, js or showCover, so those fall back to their defaults
				// there.
				if (!TextUtils.isEmpty(data)) {
                    WebPageBean webPageBean = null;
                    try {
                        webPageBean = new Gson().fromJson(data, WebPageBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (webPageBean != null) {
                        // A separate WebContainerActivity_ instance opens, so its back key and
                        // close button return the user to this page.
                        Intent intent = new Intent(WebContainerActivity.this, WebContainerActivity_.class);
                        intent.putExtra("url", webPageBean.getUrl());
                        intent.putExtra("title", webPageBean.getTitle());
                        startActivity(intent);
                    }
                }
			}
		});
        
        
        // onepdetail
        webView.registerHandler("onepdetail", new NativeHandler() {
			@Override
			public void handle(String data) {
				// Expects JSON with an id field. Only that id is used, to fetch the item before
				// its detail screen opens.
				if (!TextUtils.isEmpty(data)) {
                    SimpleId simpleId = null;
                    try {
                        simpleId = new Gson().fromJson(data, SimpleId.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (simpleId != null) {
                        loadOnePieceDetail(simpleId.getId());
                    }
                }
			}
		});
        

        // Opens the list screen and ignores the data string.
        webView.registerHandler("oneplist", new NativeHandler() {
            @Override
            public void handle(String data) {
                Intent intent = new Intent(WebContainerActivity.this, OnePieceListActivity_.class);
                startActivity(intent);
            }
        });

        // myonepiecelist
        webView.registerHandler("ioneplist", new NativeHandler() {
            @Override
            public void handle(String data) {
                // Users who are not logged in go to the login flow, and the list does not open
                // afterwards.
                if (!isLoggedIn()) {
                    gotoWXLogin();
                } else {
                    Intent intent = new Intent(WebContainerActivity.this, MyOnePieceActivity_.class);
                    startActivity(intent);
                }
            }
        });
        
        webView.registerHandler("home", new NativeHandler() {
        	
            @Override
            public void handle(String data) {

            	// Resets the application's data-loaded flag before posting the jump event. Which
            	// screens react to the event is decided by their subscribers.
            	CeltApplication.getInstance().setDataLoaded(false);
        		EventBus.getDefault().post(new JumpEvent("", 0));
            }

        });

        // Same login gate as ioneplist, guarding the user's own free-get list.
        webView.registerHandler("ifreeList", new NativeHandler() {

            @Override
            public void handle(String data) {
                // iFreeList
                if (!isLoggedIn()) {
                    gotoWXLogin();
                } else {
                    Intent intent = new Intent(WebContainerActivity.this, MyFreeGetActivity_.class);
                    startActivity(intent);
                }
            }
        });

        // currentItem 0 is passed as an extra to FreeGetActivity_.
        webView.registerHandler("freeList", new NativeHandler() {
            @Override
            public void handle(String data) {
                Intent intent = new Intent(WebContainerActivity.this, FreeGetActivity_.class);
                intent.putExtra("currentItem", 0);
                startActivity(intent);
            }
        });

        // getLocation
        webView.registerHandler("getLocation", new NativeHandler() {
            @Override
            public void handle(String data) {
                // Coordinates are read from CacheProxy, not from a live location fix, and an
                // absent value becomes an empty string.
                String longitude = CacheProxy.getWithDefault("longitude", "");
                String latitude = CacheProxy.getWithDefault("latitude", "");
                // Both values are joined into one quoted argument. For example, longitude 116.3
                // and latitude 39.9 give setLocation('116.3,39.9'), while an empty cache gives
                // setLocation(',').
                webView.loadUrl("javascript:setLocation('" + longitude + "," + latitude + "')");
            }
        });

        // navigate
        webView.registerHandler("navigate", new NativeHandler() {
            @Override
            public void handle(String data) {
                // The data is expected to be JSON matching NaviLocation. This handler has no
                // JsonSyntaxException guard, unlike the share and page handlers.
                NaviLocation location = new Gson().fromJson(data, NaviLocation.class);
                // Defaults are "0.0" so that Double.valueOf still parses when nothing is cached,
                // which makes the start point 0,0.
                double longitude = Double.valueOf(CacheProxy.getWithDefault("longitude", "0.0"));
                double latitude = Double.valueOf(CacheProxy.getWithDefault("latitude", "0.0"));
                NaviLngLat startPoint = new NaviLngLat(longitude, latitude);
                // The map chooser dialog is stored in the shared dialog field, so onDestroy can
                // cancel it.
                dialog = DialogUtil.showNaviMapChooserDialog(WebContainerActivity.this, startPoint, location);
                dialog.show();
            }
        });

        // getToken
        webView.registerHandler("getToken", new NativeHandler() {
            @Override
            public void handle(String data) {
                // The token is handed out only when the page currently loaded is judged internal
                // by NetUtils. For any other page the request is ignored without a reply.
                if (!NetUtils.isInternalUrl(webView.getUrl())) {
                    return;
                }
                String accessToken = CacheProxy.getWithDefault("accessToken", "");
                // With no cached token the login flow starts, and the page gets its token later
                // through webBridge.onLogin when request 105 returns OK. Otherwise the token is
                // passed at once to finishGetToken.
                if (TextUtils.isEmpty(accessToken)) {
                    startWxLogin();
                } else {
                    webView.loadUrl("javascript:finishGetToken('" + accessToken + "')");
                }
            }
        });
        
        
    }

    /**
     * Builds the same map chooser as the navigate handler, starting from the cached coordinates,
     * and does nothing for a null location.
     */
    public void showNaviDialog(NaviLocation location) {
        if (location != null) {
            String longitudeStr = CacheProxy.getWithDefault("longitude", "0.0");
            String latitudeStr = CacheProxy.getWithDefault("latitude", "0.0");
            double latitude = Double.valueOf(latitudeStr);
            double longitude = Double.valueOf(longitudeStr);
            NaviLngLat startPoint = new NaviLngLat(longitude, latitude);
            dialog = DialogUtil.showNaviMapChooserDialog(this, startPoint, location);
            dialog.show();
        }
    }

    /**
     * The needToken extra goes to WXLoginActivity_. Request code 105 sends the result to
     * onLoginResult.
     */
    private void startWxLogin() {
        Intent intent = new Intent(this, WXLoginActivity_.class);
        intent.putExtra("needToken", true);
        startActivityForResult(intent, 105);
    }

    /**
     * Shows the loading indicator until the response or the failure arrives. The detail screen
     * opens only when the request succeeds, checkResponse accepts the body and its data is
     * non-null.
     */
    void loadOnePieceDetail(String id) {
        showLoading();
        OnePieceService onePieceService = APIServiceGenerator.getRetrofit().create(OnePieceService.class);
        onePieceService.getOnePieceDetail(new OnePieceDetailRequest(id)).enqueue(new retrofit2.Callback<OnePieceDetailResponse>() {
            @Override
            public void onResponse(Call<OnePieceDetailResponse> call, Response<OnePieceDetailResponse> response) {
                dismissLoading();
                // An HTTP error calls showRequestError, while a network failure calls
                // showRequestFailed. A body rejected by checkResponse takes neither path here.
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        OnePieceDetailBean onePiece = response.body().getData();
                        if (onePiece != null) {
                            Intent intent = new Intent(WebContainerActivity.this, OnePieceDetailActivity_.class);
                            intent.putExtra("data", onePiece);
                            startActivity(intent);
                        }
                    }
                }else {
                    showRequestError();;
                }
                
            }

            @Override
            public void onFailure(Call<OnePieceDetailResponse> call, Throwable t) {
                showRequestFailed();;
            }
        });
    }

    /**
     * Ends any crawl step that failed: it removes the overlay, shows a toast and closes the
     * screen.
     */
    void showCrawlError() {
        hideCover();
        ToastUtils.show(getApplicationContext(),getString(R.string.crawl_package_data_failed));
        finish();
    }

    void fetchCrawlScript() {
        ExpressApiService expressApiService = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);
        expressApiService.getCrawlJS(new GetCrawlScriptRequest(" ")).enqueue(new retrofit2.Callback<GetCrawlScriptResponse>() {
            @Override
            public void onResponse(Call<GetCrawlScriptResponse> call, Response<GetCrawlScriptResponse> response) {
                if (response.isSuccessful()) {
                    if (!checkResponse(response.body())) {
                        response.body().getData();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCrawlScriptResponse> call, Throwable t) {
            }
        });
    }

    /**
     * First step of the import chain. It shows the overlay, sends platformKey with the encoded
     * hostname, and goes on to fetchCrawlUrls only when checkResponse accepts the reply.
     */
    void bindPlatform(final String hostname) {
        showCover();
        // URL_SAFE writes '-' and '_' instead of '+' and '/'. Without NO_WRAP, Android's Base64
        // also adds line breaks to long output.
        String encoded = new String(Base64.encode(hostname.getBytes(), android.util.Base64.URL_SAFE));

        ExpressApiService expressApiService = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);
        // An HTTP error or a network failure closes the screen through showCrawlError. An accepted
        // HTTP response that checkResponse rejects leaves the overlay showing.
        expressApiService.bindPlatform(new BindPlatformRequest(platformKey, encoded)).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        fetchCrawlUrls();
                    }
                }else {
                    showCrawlError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showCrawlError();
                t.printStackTrace();
            }
        });
    }

    /**
     * Gets the list of crawl targets and caches it under "crawlParameter" before crawling. Any
     * failure closes the screen.
     */
    void fetchCrawlUrls() {
        ExpressApiService expressApiService = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);
        expressApiService.getCrawUrls(new BaseRequest()).enqueue(new retrofit2.Callback<CrawPackageParameterResponse>() {
            @Override
            public void onResponse(Call<CrawPackageParameterResponse> call, Response<CrawPackageParameterResponse> response) {
                if (response.isSuccessful()) {
                    // Only HTTP success is checked here. checkResponse is not applied, so the data
                    // list goes straight to the cache and then to crawlPackages.
                    ArrayList<CrawPackageParameter> result = response.body().getData();
                    CacheProxy.put("crawlParameter", result);
                    crawlPackages(result);
                } else {
                	showCrawlError();
                }
            }

            @Override
            public void onFailure(Call<CrawPackageParameterResponse> call, Throwable t) {
            	showCrawlError();
                t.printStackTrace();
            }
        });
    }

    /**
     * Starts one request per parameter, all running in parallel. Each successful body is uploaded
     * separately. The first upload that succeeds, or the first failure, finishes the activity.
     */
    void crawlPackages(ArrayList<CrawPackageParameter> parameters) {
        for (CrawPackageParameter parameter : parameters) {
            // Each target gets its own Retrofit instance built with that target's timeout. The
            // call sends the target URL along with the cookie from its headers.
            ExpressApiService dynamicService = APIServiceGenerator.getDynamicRetrofit(parameter.getTimeout()).create(ExpressApiService.class);
            dynamicService.crawlPackage(parameter.getUrl(), parameter.getHeaders().getCookie()).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        String html = response.body();
                        uploadPackage(html);
                    } else {
                    	showCrawlError();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                	showCrawlError();
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Encodes the fetched markup and uploads it. On success it tells the package list to refresh
     * through a "packageList" RefreshEvent and closes the screen; any failure calls
     * showCrawlError.
     */
    void uploadPackage(String html) {
        // getBytes uses the platform's default charset. DEFAULT mode inserts line breaks into the
        // Base64 output, unlike the URL_SAFE call in bindPlatform.
        String encoded = new String(Base64.encode(html.getBytes(), android.util.Base64.DEFAULT));

        ExpressApiService expressApiService = APIServiceGenerator.getRetrofit().create(ExpressApiService.class);
        expressApiService.newUploadPkg(new NewUploadPackageRequest(encoded)).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    ToastUtils.show(getApplicationContext(), "导入成功，请返回包裹列表查看");
                    EventBus.getDefault().post(new RefreshEvent("packageList"));
                    finish();
                } else {
                	showCrawlError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            	showCrawlError();
                t.printStackTrace();
            }
        });
    }

    /**
     * Calls shareWx in the page's elohasWeb object with an empty JSON object as its argument.
     */
    void shareWx() {
        webView.loadUrl("javascript:elohasWeb.shareWx({})");
    }

    /**
     * Payment is confirmed only when confirmed is true, but the success page opens and both
     * refresh events are posted in every case.
     */
    void onBuySuccess(String id, String oneId, boolean confirmed) {
    	if (confirmed) {
            payConfirm(id,oneId);	
		}
        
        // The current timestamp is appended as the t parameter, so each call opens a different
        // URL.
        String url = "http://www.example/html/onepiece/onepiece/success.html?t=" + DateTimeUtil.getTimestamp();
        CeltApplication.getInstance().setDataLoaded(false);
        Intent intent = new Intent(this, WebContainerActivity_.class);
        intent.putExtra("title", getString(R.string.buy_successfully));
        intent.putExtra("url", url);
        startActivity(intent);
        //刷新一元夺宝历史页面
        EventBus.getDefault().post(new UpdateValueEvent("onepiecelist", ""));
        //刷新我的1元夺宝页面
		EventBus.getDefault().post(new RefreshEvent("onePieceList"));
    }

    
    /**
     * Sends oneId first and id second in the request. BaseCallBack handles the reply, and no
     * result reaches the page.
     */
    void payConfirm(String id,String oneId) {
		PayService payService = APIServiceGenerator.getRetrofit().create(PayService.class);
		payService.payConfirm(new OnePiecePayConfirmRequest(oneId, id)).enqueue(new BaseCallBack());
	}
    
    
    /**
     * Picks a default address. When autoOpen is true it also opens the next screen, and both
     * screens return on request 104 to onAddressResult. It shows the loading indicator until the
     * reply arrives.
     */
    public void loadUserAddress(final boolean autoOpen) {
        showLoading();
        AddressApiService addressService = APIServiceGenerator.getRetrofit().create(AddressApiService.class);
        addressService.getUserAddress(new BaseRequest()).enqueue(new retrofit2.Callback<GetUserAddressResponse>() {
            @Override
            public void onResponse(Call<GetUserAddressResponse> call, Response<GetUserAddressResponse> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    if (checkResponse(response.body())) {
                        ArrayList<UserAddress> addressList = response.body().getData();
                        // A null list and an empty list both count as having no address, which
                        // leaves selectedAddress null.
                        boolean hasAddress = addressList != null && addressList.size() > 0;

                        // find default address
                        selectedAddress = null;
                        // The first address is the fallback, and the first entry whose isDef is
                        // "1" replaces it. For example, with [A (isDef "0"), B (isDef "1"), C
                        // (isDef "1")] the result is B.
                        if (hasAddress) {
                            selectedAddress = addressList.get(0);
                            for (UserAddress address : addressList) {
                                if (address.getIsDef().equals("1")) {
                                    selectedAddress = address;
                                    break;
                                }
                            }
                        }

                        // open address page
                        if (autoOpen) {
                            // With at least one address the user confirms the selected one;
                            // otherwise the edit screen opens with a null address so one can be
                            // created.
                            if (hasAddress) {
                                openConfirmGood(selectedAddress);
                            } else {
                                openAddressEdit();
                            }
                        }
                    }
                } else {
                    showRequestError();
                }
            }

            @Override
            public void onFailure(Call<GetUserAddressResponse> call, Throwable t) {
                showRequestFailed();
            }
        });

    }

    /**
     * Both address screens use request code 104, so their results share onAddressResult.
     */
    void openAddressEdit() {
        ConsigneeInfoEditActivity_.intent(this).setAddressInfo(selectedAddress).setFeature(18).startForResult(104);
    }

    void openConfirmGood(UserAddress userAddress) {
        ConfirmGoodActivity_.intentBuilder(this).withAddressInfo(userAddress).withFeature(18).startForResult(104);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 使WebView回到可用状态
        webView.onResume();
    }

    /**
     * The bridge and the Chrome client must be set before loadUrl, so the first page already has
     * the JS interface and the progress handling.
     */
    void initWebView() {
        titleView.setText(title);
        // 获取设置WebView的属性的实例
        WebSettings settings = webView.getSettings();

        // getDir creates the directory if it does not exist.
        cachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        settings.setAppCachePath(cachePath);

        // Hands the script from the "js" launch extra to the MagicWebView. What happens to it
        // afterwards is decided by MagicWebView.
        webView.setJs(jsCode);
        // Creates a default bridge so webBridge is never null. Below API 17 this bridge is kept
        // but no JS interface is attached.
        webBridge = new CommonWebBridge(webView, this);
        
        // From API 17 on, internal URLs get the full CommonWebBridge as "Elohas", and every other
        // URL gets only a BaseWebBridge as "_OpenElohas". The choice is made once, from the launch
        // URL, and later navigation does not change it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (NetUtils.isInternalUrl(url)) {
				webBridge = new CommonWebBridge(webView, this);
				webView.addJavascriptInterface(webBridge, "Elohas");
			} else {
				webBridge = new BaseWebBridge(webView, this);
				webView.addJavascriptInterface(webBridge, "_OpenElohas");
			}
		} 

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to origins that NetUtils judges internal. The false
                // third argument means the answer is not remembered, so the page is asked again on
                // later requests.
                callback.invoke(origin, NetUtils.isInternalUrl(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 设置新的进度
                progressBar.setProgress(newProgress);

                // The bar is hidden once a load reaches 100 and is not shown again for later
                // loads.
                if (100 == newProgress) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Legacy file chooser callbacks, not part of the public WebChromeClient API
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // The three legacy overloads all store the single-file callback and open the same
                // image picker. The chooser's accept type and capture arguments are ignored.
                fileCallback = valueCallback;
                openImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                fileCallback = valueCallback;
                openImagePicker();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileCallback = valueCallback;
                openImagePicker();
            }

            // Used from Lollipop onward. Returning true tells the WebView that the callback will
            // be answered, and onFileChooserResultArray does that even when the picker is
            // cancelled.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                fileCallbackArray = filePathCallback;
                openImagePicker();
                return true;

            }
        });

        // The overlay is shown after loadUrl, so it covers the page while it loads.
        webView.loadUrl(url);
        if (showCover) {
        	showCover();
		}
         
    }

    /**
     * Only images can be chosen. Request 106 routes the result to onFileChooserResult.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(intent, "Image Chooser");
        startActivityForResult(chooserIntent, 106);
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView history and closes the screen only
        // when there is none. It is always reported as consumed, so the default back handling
        // never runs.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            consumed = true;
            return consumed;
        } else {
            consumed = super.onKeyDown(keyCode, event);
            return consumed;
        }
    }

    /**
     * The toolbar back button follows the same order as the hardware back key.
     */
    @Override
    public void onBackClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Reads the launch extras, and each missing key falls back to an empty string or false. The
     * "needToLoadJs" flag is stored in needLoadJs.
     */
    @Override
    public void initData() {
        title = getIntent().getExtras().getString("title", "");
        url = getIntent().getExtras().getString("url", "");
        type = getIntent().getExtras().getString("type", "");
        jsCode = getIntent().getExtras().getString("js", "");
        showCover = getIntent().getExtras().getBoolean("showCover", false);
        needLoadJs = getIntent().getExtras().getBoolean("needToLoadJs", false);
    }

    @Override
    public void initView() {

    }

    /**
     * Only RESULT_OK passes the returned token to the page. A cancelled login sends nothing.
     */
    @OnActivityResult(105)
    void onLoginResult(int resultCode, Intent data, @OnActivityResult.Extra String token) {
        if (Activity.RESULT_OK == resultCode) {
            webBridge.onLogin(token);
        }
    }

    /**
     * An OK result forwards the returned action with true, and any other result reports 0 with
     * false, so the page hears back either way.
     */
    @OnActivityResult(104)
    void onAddressResult(int resultCode, Intent data, @OnActivityResult.Extra int action) {
        if (Activity.RESULT_OK == resultCode) {
            webBridge.onReceiveAddress(action,true);
        }else {
        	webBridge.onReceiveAddress(0,false);
		}
    }
    
    @OnActivityResult(106)
    void onFileChooserResult(int resultCode, Intent intent) {
        // the pending callback must always be answered, also when the chooser was cancelled
        if (null != fileCallback || null != fileCallbackArray) {
            // A missing intent or any non-OK result gives a null URI, which the single-file
            // callback then receives.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // When the multi-file callback is pending, only it is answered, even if a legacy
            // single-file callback is also set.
            if (null != fileCallbackArray) {
                onFileChooserResultArray(106,resultCode, intent);
            } else if (null != fileCallback) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    /**
     * The scanned code reaches the page only for an OK result with a non-empty code.
     */
    @OnActivityResult(107)
    void onScanResult(int resultCode, Intent intent, @OnActivityResult.Extra String code) {
        if (Activity.RESULT_OK == resultCode) {
            if (!TextUtils.isEmpty(code) && this.webBridge != null) {
                this.webBridge.onScanCode(code);
            }
        }
    }

    /**
     * Answers the multi-file callback with the picked URIs, or with null when the picker was
     * cancelled or returned no intent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResultArray(int requestCode, int resultCode, Intent intent) {
        // Guards against a stray call when nothing is pending.
        if (requestCode != 106 || fileCallbackArray == null) {
            return;
        }

        Uri[] results = null;


        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK && null != intent) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // A multi-item ClipData fills one array slot per item, in order.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A plain data URI replaces the ClipData list, so when both are present the page gets
            // only that one URI.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Nulling the callback afterwards makes sure each chooser request is answered only once.
        fileCallbackArray.onReceiveValue(results);
        fileCallbackArray = null;


    }

	/**
	 * May be called from the JavaScript bridge thread, so the dialog is built on the UI thread.
	 * The ShareDialog goes into the shared dialog field, and its listener reads that field to
	 * close itself.
	 */
	public void share(final ShareWebCall shareCall) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareSDK.initSDK(WebContainerActivity.this);
				dialog = new ShareDialog(WebContainerActivity.this, shareCall.getTitle(), shareCall.getContent(), shareCall.getLink(), shareCall.getImgUrl(),
						new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable t) {
						dialog.cancel();
						// 失败
						ToastUtils.show(getApplicationContext(),
								getResources().getString(R.string.share_failed));
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						// After a successful share, the page's registered "share_success" callback
						// is called with an empty JSON object before the toast appears.
						dialog.cancel();
						// 成功
						webBridge.invokeJsWithObj(webBridge.getCallBackMethod("share_success"),"{}");
						ToastUtils.show(getApplicationContext(), getResources()
								.getString(R.string.share_successfully));
	
					}

					// 取消
					@Override
					public void onCancel(Platform platform, int action) {
						dialog.cancel();
						ToastUtils.show(getApplicationContext(),
								getResources().getString(R.string.share_cancel));
	
					}
				});
	
				dialog.show();
	
			}
		});
	}

	@Click(R.id.tv_close)
	void onCloseClick() {
		finish();
	}
	
	
	/******************************JS Handler***********************************/
	
    
	@Override
	public void shareToWx(final ShareWebCall call) {
		share(call);
	}

	@Override
	public void closeWindow() {
		finish();
	}

	/**
	 * Builds the destination from the target name and the two coordinate variants in the web call.
	 * The start point comes from the cached coordinates, which default to 0,0.
	 */
	@Override
	public void navigate(NavigateWebcall webcall) {
		if (webcall != null) {
			NaviLocation naviLocation = new NaviLocation(webcall.getTargetName(), webcall.getBdLocation(), webcall.getGcjLocation());
	        String longitudeStr = CacheProxy.getWithDefault("longitude", "0.0");
	        String latitudeStr = CacheProxy.getWithDefault("latitude", "0.0");
	        double latitude = Double.valueOf(latitudeStr);
	        double longitude = Double.valueOf(longitudeStr);
	        final NaviLngLat startPoint = new NaviLngLat(longitude, latitude);
	        // 网页在 JS 线程调用，对话框要在主线程创建
	        runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                dialog = DialogUtil.showNaviMapChooserDialog(WebContainerActivity.this, startPoint,naviLocation);
	                dialog.show();
	            }
	        });
		}
	}


	/**
	 * The address load shows a loading indicator, so it is posted to the UI thread. The
	 * BaseWebCall argument is not used.
	 */
	@Override
	public void getAddress(BaseWebCall call, final boolean autoOpen) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadUserAddress(autoOpen);
			}
		});
	}

	@Override
	public BaseActivity getWebContext() {
		return this;
	}


	/**
	 * Does the same as startWxLogin, so the token again arrives through request 105.
	 */
	@Override
	public void webLogin(BaseWebCall call) {
		Intent intent = new Intent(this, WXLoginActivity_.class);
		intent.putExtra("needToken", true);
		startActivityForResult(intent, 105);
	}

	
	/**
	 * The "web" type extra goes to CaptureActivity. The result arrives on request 107 at
	 * onScanResult.
	 */
	@Override
	public void scanQRCode() {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("type", "web");
		startActivityForResult(intent, 107);
		
	}

	/**
	 * Bridge calls arrive off the UI thread, so tag loading, which shows a loading indicator and
	 * later a dialog, is posted to the UI thread.
	 */
	@Override
	public void showRateDialog(final ShowRateDialogCall call) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fetchRateTags(call.getPostmanUid(),call.getExpressId(),true);
			}
		});
	}
	
	private void notifyRateFailed() {
		webBridge.onRateFailed();
	}

	private void notifyRateSuccess() {
		webBridge.onRateSuccessfully();
	}
	
	/**
	 * Loads the rating tags for the courier and, when showDialog is true, opens the rating dialog
	 * with them. Every failure path reports onRateFailed to the page.
	 */
	void fetchRateTags(final String postmanId, final String expressId, final boolean showDialog) {
        showLoading();
        CourierApiService courierApiService = APIServiceGenerator.getRetrofit().create(CourierApiService.class);
        courierApiService.getAllRatingTags(new GetRateTagsRequest(postmanId)).enqueue(new retrofit2.Callback<GetRateTagsResponse>() {
            @Override
            public void onResponse(Call<GetRateTagsResponse> call, Response<GetRateTagsResponse> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    // When checkResponse rejects the body, the page is told the rating failed and
                    // no dialog opens.
                    if (!checkResponse(response.body())) {
                    	notifyRateFailed();
                    } else {
                        if (showDialog) {
                            showRatingDialog(response.body().getData(), postmanId, expressId);
                        }
                    }
                } else {
                    // An HTTP error shows a native error message and also informs the page.
                    showRequestError();
                    notifyRateFailed();
                }
            }

            @Override
            public void onFailure(Call<GetRateTagsResponse> call, Throwable t) {
                showRequestFailed();
                notifyRateFailed();
            }
        });
    }
	
	/**
	 * The rating dialog goes into the shared dialog field. Its submit listener sends the rating
	 * only when at least one tag is selected.
	 */
	private void showRatingDialog(ArrayList<AllRatingTag> alltags, final String postmanId, final String expressId) {
        dialog = new RatingDialog(this, alltags, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(v);
                // The cast relies on the dialog field still holding this rating dialog when the
                // button is pressed.
                RatingDialog ratingDialog = (RatingDialog) dialog;
                // A dialog without a tag adapter counts as having no selection.
                ArrayList<RateTag> tags = ratingDialog.getTagAdapter() == null ? null : ratingDialog.getTagAdapter().getSelectedTags();
                final ArrayList<String> tagIds = new ArrayList<>();
                // Both a null list and an empty list lead to the "please select tags" toast, and
                // nothing is sent.
                if (tags != null && tags.size() > 0) {
                    StringBuilder tagStr = new StringBuilder();
                    for (RateTag tag : tags) {
                        tagStr.append(tag.getTag() + "\t");
                        tagIds.add(tag.getId());
                        LogUtils.debug("Tag:" + tag.getTag());
                    }
                    if (tagIds.size() > 0) {
                        // The selected tag ids, the star rating converted to a string, and the
                        // advice text are sent together. For example, a rating of 4.0 is sent as
                        // "4.0".
                        rateCourier(postmanId, expressId, tagIds, ratingDialog.getRating() + "", ratingDialog.getAdvise());
                    } else {
                        ToastUtils.show(getApplicationContext(), getResources().getString(R.string.please_select_tags));
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.please_select_tags));
                }
            }
        });
        dialog.show();
    }
	
	/**
	 * Sends the rating. On success it closes the rating dialog, tells the page through
	 * onRateSuccessfully and shows a toast. Every failure tells the page through onRateFailed.
	 */
	void rateCourier(final String postmanId, final String expressId, final ArrayList<String> tagIds, String rating, String advise) {
        CourierApiService courierApiService = APIServiceGenerator.getRetrofit().create(CourierApiService.class);
        courierApiService.rateCourier(new CourierRatingRequest(postmanId, expressId, tagIds, rating, advise)).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissLoading();
                if (response.isSuccessful()) {
                    if (!checkResponse(response.body())) {
                    	notifyRateFailed();
                    } else {
                        // The dialog closes only on an accepted reply, so a rejected reply leaves
                        // it open for another try.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        notifyRateSuccess();
                        ToastUtils.show(getApplicationContext(), getResources().getString(R.string.rate_successfully));
                    }
                } else {
                    showRequestError();
                    notifyRateFailed();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure closes the dialog before reporting the failure.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                showRequestFailed();
                notifyRateFailed();
            }
        });
    }
	
}
