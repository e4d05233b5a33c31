/*
 * Hosts the app's four-tab main screen, which swaps lazily created fragments in one container, and
 * runs background work around it. That work covers a location fix whose reverse-geocoded address
 * is cached, routing of push payloads from intents and sticky events, version and app-config
 * checks, detection of tracking codes on the clipboard, and crawling and syncing of packages. The
 * lifecycle drives most of it. onCreate registers with EventBus, reads the launch intent and
 * starts location; the annotation-driven view setup then allocates the tab arrays and shows tab 0;
 * onResume re-runs the network checks, two of them only until they have succeeded once. Tab state
 * lives in currentTab and restoringState, which switchTab and the save and restore callbacks
 * share. HMS push connects through a static HuaweiApiClient whose callbacks request a token, and
 * which reconnects after the user resolves an error.
 */
package com.nornetia.elohas.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.BaseCallBack;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.ClickMsgRequest;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.request.PushBindRequest;
import com.nornetia.elohas.api.request.SyncPkgRequest;
import com.nornetia.elohas.api.request.UploadPackageRequest;
import com.nornetia.elohas.api.request.VersionUpdateRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.CrawPackageParameterResponse;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.response.UnReadMessageResponse;
import com.nornetia.elohas.api.response.VersionUpdateResponse;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.api.service.ExpressApiService;
import com.nornetia.elohas.api.service.OnePieceService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.AdConfig;
import com.nornetia.elohas.entity.AppConfigData;
import com.nornetia.elohas.entity.CrawPackageParameter;
import com.nornetia.elohas.entity.OnePieceDetailBean;
import com.nornetia.elohas.entity.PushExtra;
import com.nornetia.elohas.entity.Version;
import com.nornetia.elohas.entity.events.AdClickEvent;
import com.nornetia.elohas.entity.events.JumpEvent;
import com.nornetia.elohas.entity.events.LoginEvent;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.entity.events.PushEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.SyncEvent;
import com.nornetia.elohas.entity.events.UpdateValueEvent;
import com.nornetia.elohas.fragment.DynamicMainPageFragment_;
import com.nornetia.elohas.fragment.MessageFragment_;
import com.nornetia.elohas.fragment.PackageMainFragment_;
import com.nornetia.elohas.fragment.UserCenterFragment_;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.MessageParseUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.QueryUtils;
import com.nornetia.elohas.utils.RomCheckUtil;
import com.nornetia.elohas.utils.StringUtils;
import com.nornetia.elohas.view.SimpleDialog;
import com.nornetia.elohas.view.TabButtonWithRed;
import com.nornetia.elohas.view.VersionUpdateDialog;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseSingleActivity implements HuaweiApiAvailability.OnUpdateListener,
    HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
  private final String unusedText = "";

  /**
   * Indexed by tab position in the same order as tabIds. A null slot means that tab's fragment has
   * not been created yet; initData allocates the array with every slot null.
   */
  private Fragment[] fragments;
  /**
   * -1 means no tab shown yet. switchTab compares against it to skip repeat switches, and
   * onSaveInstanceState persists it under "position".
   */
  private int currentTab = -1;

  private FragmentManager fragmentManager;
  /**
   * Parallel to tabIds, so index 2 is the message tab whose red dot the unread-count and NOTIFY
   * handlers toggle.
   */
  private TabButtonWithRed tabButtons[];
  /**
   * This order defines tab indices 0..3 for switchTab, fragments and tabButtons. onTabClick parses
   * the index from each view's tag, so the tags must match this order.
   */
  private final int[] tabIds =
      new int[] { R.id.tb_main, R.id.tb_pkg, R.id.tb_msg, R.id.tb_user_info };


  private LocationClient locationClient;
  private BDLocationListener locationListener;
  private GeoCoder geoCoder;
  /**
   * Set on any successful HTTP response to the version request, even when the body fails
   * checkResponse, so onResume stops asking. A transport failure leaves it false and retries on
   * the next resume.
   */
  private boolean versionChecked = false;
  /**
   * Forces switchTab to run once even though currentTab already equals the restored index, so the
   * tab is shown again after restore.
   */
  private boolean restoringState = false;
  /**
   * Set only when the config response carried data; together with WebConfig's ad it gates the
   * fetch in onResume.
   */
  private boolean appConfigLoaded = false;

  /**
   * Static, so one client is shared across instances of this activity; onDestroy disconnects it.
   */
  private static HuaweiApiClient huaweiApiClient;
  /**
   * True while the HMS resolution screen is open; onActivityResult clears it when that screen
   * returns.
   */
  boolean resolvingError = false;
  /**
   * Request code handed to resolveError, which onActivityResult matches to recognise the return
   * from the HMS resolution flow.
   */
  private static final int HUAWEI_RESULT_CODE = 108;
  /**
   * Set by the first back press and cleared by a timer 2 seconds later; a second press while it is
   * true exits.
   */
  boolean exitPending = false;
  /**
   * Latest unread counters, overwritten on each successful fetch in fetchUnreadMessages.
   */
  private UnReadMessageResponse.Data unreadData;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering delivers any sticky JumpEvent, AdClickEvent or PushEvent already posted to the
    // subscriber methods below.
    EventBus.getDefault().register(this);
    // The launch intent may carry a push payload from a notification tap, so it is parsed before
    // location and the first-launch guide start.
    handleIntent(getIntent());
    initLocation();
    checkFirstLaunch();
  }


  /**
   * On HMS ROMs, binds the cached push token to the account after login. It does nothing when no
   * token is cached, and BaseCallBack handles the response.
   */
  @Subscribe public void onLoginEvent(LoginEvent event) {

    if (RomCheckUtil.isHuaweiRom()) {
      String userToken = CacheProxy.getWithDefault("", "");
      if (!TextUtils.isEmpty(userToken)) {
        PushBindRequest pushBindRequest = new PushBindRequest(0L, userToken, "", "");
        APIServiceGenerator.getRetrofit()
            .create(UserApiService.class)
            .pushBind(pushBindRequest)
            .enqueue(new BaseCallBack());
      }
    }
  }


  private void unbindPushToken() {
    new Thread() {
      @Override public void run() {
        try {
          if (huaweiApiClient != null) {
            String token = CacheProxy.getWithDefault("", "");

            if (!TextUtils.isEmpty(token)) {
              HuaweiPush.HuaweiPushApi.deleteToken(huaweiApiClient, token);
              CacheProxy.remove("");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  @Subscribe public void onLogoutEvent(LogoutEvent event) {
  }

  /**
   * Sticky, so a JumpEvent posted before this activity registered still switches the tab; the
   * index must lie within 0..3.
   */
  @Subscribe(sticky = true) public void onJumpEvent(JumpEvent event) {
    switchTab(event.getIndex());
  }

  /**
   * Only the NOTIFY target reacts, and it only ever shows the message tab's dot;
   * fetchUnreadMessages is what hides it again.
   */
  @Subscribe public void onUpdateValueEvent(UpdateValueEvent event) {
    if (TextUtils.equals("NOTIFY", event.getTarget())) {
      tabButtons[2].setRedPointVisiable(View.VISIBLE);
    }
  }

  /**
   * Opens the ad's status link in a web page titled with the ad name; events without a config are
   * ignored.
   */
  @Subscribe(sticky = true) public void onAdClickEvent(AdClickEvent event) {
    AdConfig adConfig = event.getConfig();
    if (adConfig != null) {
      NetUtils.openWebPage(this, adConfig.getStatusLink(), adConfig.getName());
    }
  }

  /**
   * Push payloads delivered as events go through the same JSON parsing as payloads that arrive in
   * intent extras.
   */
  @Subscribe(sticky = true) public void onPushEvent(PushEvent pushEvent) {
    LogUtils.debug("", "handleHwPushEvent");
    parsePushContent(pushEvent.getPushMsg());
  }


  /**
   * Only the cachePkg type triggers work, uploading locally cached packages; any other type is
   * ignored.
   */
  @Subscribe public void onSyncEvent(SyncEvent event) {
    switch (event.getType()) {
      case "cachePkg":
        syncCachedPackages();
        break;
    }
  }

  void initHawk() {
    // The isBuilt guard keeps Hawk from being initialised twice when this runs again.
    if (!Hawk.isBuilt()) {
      Hawk.init(this)
          .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
          .setStorage(HawkBuilder.newSharedPrefStorage(this))
          .setLogLevel(LogLevel.FULL)
          .build();
    }
  }


  void initHuaweiPush() {
    LogUtils.debug("", "");
    // Registers this activity for connection results. connect() returns at once, and onConnected
    // or onConnectionFailed reports the outcome later.
    huaweiApiClient = new HuaweiApiClient.Builder(this).addApi(HuaweiPush.PUSH_API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    huaweiApiClient.connect();
    LogUtils.debug("", "initHuaweiPush Connect");
  }


  /**
   * The order matters: initData allocates fragments and initView fills tabButtons before
   * switchTab(0) reads both.
   */
  @AfterViews void initViews() {
    LogUtils.debug(getClass().getSimpleName() + " :init ");
    initData();
    initView();
    initListener();
    switchTab(0);
  }

  @Override public void onConfigurationChanged(final Configuration newConfig) {
    LogUtils.debug(getClass().getSimpleName() + " :onConfigurationChanged ");
    super.onConfigurationChanged(newConfig);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Only the tab index is saved, and onRestoreInstanceState reads it back under the same key.
    outState.putInt("position", currentTab);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    currentTab = savedInstanceState.getInt("position");
    // Without this flag switchTab would return early, because currentTab already equals the
    // restored index.
    restoringState = true;
    switchTab(currentTab);
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Runs on every resume. Unread counts refresh each time while logged in; the version and config
   * fetches stop once their flags are set; the clipboard is checked unless auto-recognition was
   * turned off, which defaults to on.
   */
  @Override protected void onResume() {
    super.onResume();

    if (CacheProxy.getWithDefault("isLogin", false) == true) {
      fetchUnreadMessages();
    }

    if (!versionChecked) {
      checkVersion();
    }

    // The config is fetched only while neither this activity has loaded it nor WebConfig already
    // holds a lucky-bag ad.
    if (!appConfigLoaded && WebConfig.getLuckBagAd() == null) {
      fetchAppConfig();
    }

    if (CacheProxy.getWithDefault("isAutorecognize", true)) {
      checkClipboardExpress();
    }
  }

  /**
   * Posts a RefreshEvent carrying the full response so other screens can update their counts, then
   * sets the message tab's dot. An HTTP error shows a request error, and a transport failure shows
   * a network error.
   */
  private void fetchUnreadMessages() {
    APIServiceGenerator.getRetrofit()
        .create(UserApiService.class)
        .getUnReadMessageNum(new BaseRequest())
        .enqueue(new Callback<UnReadMessageResponse>() {

          @Override public void onResponse(Call<UnReadMessageResponse> call,
              Response<UnReadMessageResponse> response) {
            if (response.isSuccessful()) {
              if (checkResponse(response.body())) {
                unreadData = response.body().getData();
                //更新个个人消息提醒
                EventBus.getDefault()
                    .post(new RefreshEvent("messageNum", response.body()));
                //更新首页底部消息提醒
                if (unreadData.getSys() == 0 && "0".equals(unreadData.getPkg())
                    && unreadData.getReply() == 0 && unreadData.getRateNum() == 0) {
                  tabButtons[2].setRedPointVisiable(View.INVISIBLE);
                } else {
                  tabButtons[2].setRedPointVisiable(View.VISIBLE);
                }
              }
            } else {
              showRequestError();
            }
          }

          @Override public void onFailure(Call<UnReadMessageResponse> call, Throwable t) {
            showNetworkError(call);
          }
        });
  }

  /**
   * Releases the location client, the last geocoder created and the HMS client; locationClient is
   * always set because initLocation runs in onCreate.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (locationClient.isStarted()) {
      locationClient.stop();
    }
    if (geoCoder != null) {
      geoCoder.destroy();
    }
    if (huaweiApiClient != null) {
      huaweiApiClient.disconnect();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A later intent delivered to this existing instance is checked for push content the same way
    // as the launch intent.
    handleIntent(intent);
  }

  /**
   * Creates a fresh GeoCoder on each call and replaces the field, so onDestroy destroys only the
   * most recent one. Only the reverse-geocode callback does any work.
   */
  private void reverseGeocode(double latitude, double longitude) {
    LogUtils.debug("initReverseGeoSearch");
    // 创建地理编码对象
    geoCoder = GeoCoder.newInstance();
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

      public void onGetGeoCodeResult(GeoCodeResult result) {
        // 地理编码查询结果回调函数
        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
        }
      }

      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // 反地理编码查询结果回调函数
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
          // Loading is dismissed only on a successful lookup; a failed lookup just logs.
          MainActivity.this.dismissLoading();
          LogUtils.debug("initReverseGeoSearch, with result");
          ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
          if (addressDetail != null) {
            String area = addressDetail.district;
            String province = addressDetail.province;
            String city = addressDetail.city;
            // Joins province, city and district with @, then appends street and street number with
            // no separator. For example, province P, city C, district D, street Road and number 12
            // give "P@C@D@Road12".
            String markLoc = province
                + "@"
                + city
                + "@"
                + area
                + "@"
                + addressDetail.street
                + addressDetail.streetNumber;
            LogUtils.debug("address: " + markLoc);
            // The city is cached separately under SELECTEDCITY alongside the full marked location.
            CacheProxy.put("SELECTEDCITY", city);
            CacheProxy.put("markloc", markLoc);
          }
        } else {
          LogUtils.debug("initReverseGeoSearch, no result");
        }
      }
    };
    geoCoder.setOnGetGeoCodeResultListener(listener);
    ReverseGeoCodeOption option =
        new ReverseGeoCodeOption().location(new LatLng(latitude, longitude));
    geoCoder.reverseGeoCode(option);
  }

  private void initLocation() {
    locationListener = new BDLocationListener() {
      @Override public void onReceiveLocation(final BDLocation bdLocation) {
        if (bdLocation != null) {
          LogUtils.debug(
              "" + bdLocation.getLongitude() + "" + bdLocation.getLatitude());
          // Coordinates are cached as strings on every non-null fix, whether or not geocoding
          // follows.
          CacheProxy.put("longitude", "" + bdLocation.getLongitude());
          CacheProxy.put("latitude", "" + bdLocation.getLatitude());
          // Reverse geocoding runs only for positive latitude and longitude and only while no
          // markloc is cached, so once an address is stored later fixes skip the lookup.
          if (bdLocation.getLongitude() > 0
              && bdLocation.getLatitude() > 0
              && TextUtils.isEmpty(CacheProxy.getWithDefault("markloc", ""))) {
            reverseGeocode(bdLocation.getLatitude(), bdLocation.getLongitude());
          }
          // The client stops after the first non-null fix, so despite the 2000 ms scan span each
          // start yields one usable location.
          locationClient.stop();
        }
      }
    };
    locationClient = new LocationClient(getApplicationContext());
    locationClient.registerLocationListener(locationListener);
    LocationClientOption option = new LocationClientOption();
    // High accuracy with GPS enabled and simulated GPS rejected. Address, description and POI data
    // are not requested because the address comes from reverse geocoding instead.
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("");
    option.setScanSpan(2000);
    option.setIsNeedAddress(false);
    option.setOpenGps(true);
    option.setLocationNotify(true);
    option.setIgnoreKillProcess(true);
    option.setEnableSimulateGps(false);
    option.setIsNeedLocationDescribe(false);
    option.setIsNeedLocationPoiList(false);
    locationClient.setLocOption(option);
    locationClient.start();
  }


  /**
   * Uses the cached crawl parameters when the list is non-empty, and otherwise fetches them, which
   * caches them and then crawls. Both paths end in crawlPackages.
   */
  void loadCrawlParameters() {
    @SuppressWarnings("unchecked") ArrayList<CrawPackageParameter> parameters =
        (ArrayList<CrawPackageParameter>) CacheProxy.get("crawlParameter");

    if (parameters != null && parameters.size() > 0) {
      crawlPackages(parameters);
    } else {
      fetchCrawUrls();
    }
  }

  void checkClipboardExpress() {
    String expressCode;
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    // Nothing happens when the clipboard has no primary clip or its text is null.
    if (clipboardManager.hasPrimaryClip()) {

      CharSequence clipText = clipboardManager.getText();
      if (clipText == null) {
        return;
      }

      expressCode = StringUtils.findLongestMatch(unusedText, clipText.toString());

      // The dialog appears only for a non-empty code that differs from the last stored one. The
      // code is stored before the dialog shows, so the same clipboard content will not prompt
      // again on the next resume.
      if (!TextUtils.isEmpty(expressCode)
          && !CacheProxy.getWithDefault("expressCode", unusedText)
          .equals(expressCode)) {
        CacheProxy.put("expressCode", expressCode);
        final SimpleDialog dialog = new SimpleDialog(this, true, true);
        dialog.setTitle(R.string.warm_hint);
        dialog.setLeftButtonText(R.string.no_need);
        dialog.setRightButtonText(R.string.query_right_now);
        dialog.setMessage(getString(R.string.want_to_query_express) + "" + expressCode);

        // The confirm button closes the dialog and opens the express query screen with the
        // detected code.
        dialog.setRightButtonListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            dialog.cancel();
            Intent intent = new Intent(MainActivity.this, ExpressQueryActivity_.class);
            intent.putExtra("expressCode", expressCode);
            startActivity(intent);
          }
        });
        dialog.show();
      }
    }
  }


  private void checkFirstLaunch() {
    boolean isFirstLaunch = CacheProxy.getWithDefault("firstLaunch", true);

    // The flag is cleared before the guide opens, so the guide shows only on the very first launch
    // even if the user leaves it early.
    if (isFirstLaunch) {
      CacheProxy.put("firstLaunch", false);
      openGuide();
    }
  }

  void openGuide() {
    startActivity(new Intent(this, GuideActivity_.class));
  }

  protected void handleIntent(final Intent intent) {
    String pushContent = unusedText;
    // Extras are checked in a fixed order, JPush, then MiPush's serialized message, then the HMS
    // key, and the first key found wins.
    if (intent != null && intent.getExtras() != null) {

      if (intent.getExtras().containsKey(JPushInterface.EXTRA_EXTRA)) {
        pushContent = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
      } else if (intent.getExtras().containsKey("key_message")) {
        MiPushMessage msgObj = (MiPushMessage) intent.getSerializableExtra("key_message");
        // MiPush content is taken from the "data" entry of the message's extra map; a message
        // without it leaves the content empty.
        if (msgObj.getExtra().containsKey("data")) {
          pushContent = msgObj.getExtra().get("data");
        }
      } else if (intent.getExtras().containsKey("")) {
        LogUtils.debug("", "containsKey(HW_TAG)");
        pushContent = intent.getStringExtra("");
      }

      // Runs whenever the intent has extras; parsePushContent ignores empty content.
      parsePushContent(pushContent);
    }
  }

  /**
   * Parses the payload as PushExtra, and malformed JSON is printed and ignored. When ext_data is
   * present it is re-serialised and sent to the server as a read notice before being dispatched.
   */
  protected void parsePushContent(String pushContent) {
    LogUtils.debug("", "parsePushConent , content:" + pushContent);
    if (!TextUtils.isEmpty(pushContent)) {
      Gson gson = new Gson();
      PushExtra pushExtra = null;
      try {
        pushExtra = gson.fromJson(pushContent, PushExtra.class);
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }

      if (pushExtra != null) {

        if (pushExtra.getExt_data() != null) {
          PushExtra.ExtData extData = pushExtra.getExt_data();
          String extDataJson = unusedText;
          try {
            extDataJson = gson.toJson(extData, PushExtra.ExtData.class);
          } catch (Exception e) {
          }
          if (!TextUtils.isEmpty(extDataJson)) {
            notifyMessageRead(extDataJson);
          }
          handlePushExtra(extData);
        }
      }
    }
  }

  protected void handlePushExtra(final PushExtra.ExtData extData) {
    // Dispatch is delegated to MessageParseUtils with this activity as context.
    MessageParseUtils.dispatchPushExtData(this, extData);
  }


  /**
   * Maps the push type to a destination; types outside 0..7 do nothing. For types 0, 4 and 7 an
   * empty link opens the native list screen, and otherwise a web page opens with a default title
   * when none was given. Type 1 does nothing without a link, and type 3 fetches detail before
   * opening.
   */
  protected void dispatchPushAction(PushExtra.ExtData extData) {
    if (extData != null) {
      String link = extData.getLink();
      String title = extData.getTitle();
      String aboutId = extData.getAbout_id();

      switch (extData.getType()) {
        case 0:
          if (TextUtils.isEmpty(link)) {
            startActivity(new Intent(this, MyExpressActivity_.class));
          } else {
            NetUtils.openWebPage(this, link,
                (TextUtils.isEmpty(title)) ? getString(R.string.express_details) : title);
          }
          break;
        case 1:
          if (!TextUtils.isEmpty(link)) {
            title =
                (TextUtils.isEmpty(title)) ? getResources().getString(R.string.my_coupon_ticket)
                    : title;
            NetUtils.openWebPage(this, link, title);
          }
          break;
        case 2:
          if (TextUtils.isEmpty(aboutId)) {
            MyFreeGetActivity_.intentBuilder(this).start();
          } else {
            QueryUtils.openFreeDetail(this, aboutId);
          }

          break;
        case 3:
          openOnePieceDetail(extData.getAbout_id());
          break;
        case 4:
          if (TextUtils.isEmpty(link)) {
            startActivity(new Intent(this, SystemNotificationListActivity_.class));
          } else {
            NetUtils.openWebPage(this, link,
                (TextUtils.isEmpty(title)) ? getString(R.string.system_message_title) : title);
          }
          break;
        case 5:
          MessageCommentPraiseListActivity_.intentBuilder(this).start();
          break;
        case 6:
          MessageCommentReplyListActivity_.intentBuilder(this).start();
          break;
        case 7:
          if (TextUtils.isEmpty(link)) {
            startActivity(new Intent(this, MyPointActivity_.class));
          } else {
            NetUtils.openWebPage(this, link,
                (TextUtils.isEmpty(title)) ? getString(R.string.point_record) : title);
          }
          break;
      }
    }
  }

  /**
   * Shows loading, fetches the item detail and opens the detail screen with the bean as the "data"
   * extra. A null data field opens nothing.
   */
  void openOnePieceDetail(String id) {
    showLoading();
    APIServiceGenerator.getRetrofit()
        .create(OnePieceService.class)
        .getOnePieceDetail(new OnePieceDetailRequest(id))
        .enqueue(new Callback<OnePieceDetailResponse>() {
          @Override public void onResponse(Call<OnePieceDetailResponse> call,
              Response<OnePieceDetailResponse> response) {
            dismissLoading();
            if (response.isSuccessful()) {
              if (checkResponse(response.body())) {
                OnePieceDetailBean data = response.body().getData();

                if (data != null) {
                  Intent onePieceDetailIntent = new Intent(MainActivity.this, OnePieceDetailActivity_.class);
                  onePieceDetailIntent.putExtra("data", data);
                  startActivity(onePieceDetailIntent);
                }
              }
            } else {
              showRequestError();
            }
          }

          @Override public void onFailure(Call<OnePieceDetailResponse> call, Throwable t) {
            showRequestFailed();
          }
        });
  }

  /**
   * Sent as a read notice: both the response and any failure are ignored.
   */
  private void notifyMessageRead(String extData) {
    APIServiceGenerator.getRetrofit()
        .create(CommonApiService.class)
        .notifyServerMsgRead(new ClickMsgRequest(extData))
        .enqueue(new Callback<BaseResponse>() {

          @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
          }

          @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
          }
        });
  }

  /**
   * When the server reports a new version, the update dialog is cancelable only if the update is
   * not forced, because the second constructor argument is the negation of isForceUpdate.
   */
  void checkVersion() {
    APIServiceGenerator.getRetrofit()
        .create(CommonApiService.class)
        .getVersion(new VersionUpdateRequest())
        .enqueue(new Callback<VersionUpdateResponse>() {

          @Override public void onResponse(Call<VersionUpdateResponse> call,
              Response<VersionUpdateResponse> response) {
            if (response.isSuccessful()) {
              versionChecked = true;
              if (checkResponse(response.body())) {
                VersionUpdateResponse versionUpdateResponse = response.body();
                if (versionUpdateResponse.getData() != null
                    && versionUpdateResponse.getData().isNewVer()) {
                  Version version = versionUpdateResponse.getData();
                  VersionUpdateDialog dialog =
                      new VersionUpdateDialog(MainActivity.this, !version.isForceUpdate());
                  dialog.showVersion(version);
                  dialog.show();
                }
              }
            }
          }

          @Override public void onFailure(Call<VersionUpdateResponse> call, Throwable t) {
            showRequestFailed();
          }
        });
  }

  /**
   * Stores the lucky-bag ad in WebConfig and sets appConfigLoaded only when data came back.
   * Failures are silent, so the next resume tries again.
   */
  void fetchAppConfig() {
    APIServiceGenerator.getRetrofit()
        .create(CommonApiService.class)
        .getAppConfig(new BaseRequest())
        .enqueue(new Callback<GenericBaseResponse<AppConfigData>>() {

          @Override public void onResponse(Call<GenericBaseResponse<AppConfigData>> call,
              Response<GenericBaseResponse<AppConfigData>> response) {
            if (response.isSuccessful()) {
              GenericBaseResponse<AppConfigData> appConfigResponse = response.body();
              if (appConfigResponse != null && appConfigResponse.getData() != null) {
                WebConfig.setLuckBagAd(appConfigResponse.getData().getLuckyBag());
                appConfigLoaded = true;
              }
            }
          }

          @Override public void onFailure(Call<GenericBaseResponse<AppConfigData>> call,
              Throwable t) {
          }
        });
  }


  @Click({
      R.id.tb_main, R.id.tb_pkg, R.id.tb_msg, R.id.tb_user_info
  }) void onTabClick(View v) {
    // Each tab view's tag holds its index as a string; a non-numeric tag makes parseInt throw.
    int tag = Integer.parseInt((String) v.getTag());
    switchTab(tag);
  }

  /**
   * Returns early for the current tab unless a restore is pending. Otherwise it marks the pressed
   * button, hides every created fragment, then either creates and adds the target or shows the
   * existing one. commitAllowingStateLoss lets this run after state is saved, as from sticky
   * events or restore, without an exception.
   */
  private void switchTab(final int index) {
    if (currentTab == index && !restoringState) {
      return;
    } else {
      restoringState = false;
    }

    currentTab = index;
    for (int i = 0; i < tabIds.length; i++) {
      if (index == i) {
        tabButtons[i].setStatuIsPress(true);
      } else {
        tabButtons[i].setStatuIsPress(false);
      }
    }

    fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    hideAllFragments(ft);

    // For example, first switching from 0 to 3 hides fragment 0, creates UserCenterFragment_,
    // records the click action and adds it to fl_content. Switching back later only hides 3 and
    // shows 0.
    if (fragments[index] == null) {
      switch (index) {
        case 0:
          fragments[index] = new DynamicMainPageFragment_();
          break;
        case 1:
          fragments[index] = new PackageMainFragment_();
          break;
        case 2:
          fragments[index] = new MessageFragment_();
          break;
        case 3:
          fragments[index] = new UserCenterFragment_();
          // The user-center click action is recorded only when that fragment is first created, not
          // on later switches to it.
          ActionBean bean = new ActionBean("icenter", "icenter_click", "", "", true);
          CeltApplication.getInstance().addAction(bean);
          break;
      }

      if (fragments[index] != null) {
        ft.add(R.id.fl_content, fragments[index]);
      }
    } else {
      ft.show(fragments[index]);
    }
    ft.commitAllowingStateLoss();
  }

  private void setTransitionAnimation(FragmentTransaction ft, int index) {
    if (currentTab < index || currentTab == -1) {
      ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
    } else if (currentTab > index) {
      ft.setCustomAnimations(R.anim.back_left_in, R.anim.back_right_out);
    }

    currentTab = index;
  }

  /**
   * Only fragments that exist are hidden; null slots are skipped.
   */
  private void hideAllFragments(FragmentTransaction transaction) {
    for (int i = 0; i < tabIds.length; i++) {
      if (fragments[i] != null) {
        transaction.hide(fragments[i]);
      }
    }
  }

  @Override public void initData() {
    // The length matches tabIds and every slot starts null, which switchTab treats as not yet
    // created.
    fragments = new Fragment[tabIds.length];
  }

  @Override public void initView() {
    tabButtons = new TabButtonWithRed[tabIds.length];
    for (int i = 0; i < tabIds.length; i++) {
      // Buttons are looked up in tabIds order, so tabButtons[i] belongs to tab index i.
      tabButtons[i] = (TabButtonWithRed) findViewById(tabIds[i]);
    }
  }

  /**
   * Double-press to exit: the first press shows a toast and arms a 2-second timer that resets the
   * flag. A second press within that window marks the application as exiting and kills the
   * process.
   */
  protected void handleBackPress() {
    if (!exitPending) {
      exitPending = true;
      Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
      Timer timer = new Timer();
      TimerTask resetExitTask = new TimerTask() {
        public void run() {
          exitPending = false;
        }
      };
      timer.schedule(resetExitTask, 2 * 1000);
    } else {
      CeltApplication.getInstance().setExiting(true);
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = false;
    // The back key goes to handleBackPress instead of the default handling; every other key goes
    // to super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBackPress();
    } else {
      ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  @Override public void initListener() {

  }

  /**
   * Caches the fetched parameters under crawlParameter so loadCrawlParameters can use them next
   * time, then crawls them at once.
   */
  void fetchCrawUrls() {
    APIServiceGenerator.getRetrofit()
        .create(ExpressApiService.class)
        .getCrawUrls(new BaseRequest())
        .enqueue(new Callback<CrawPackageParameterResponse>() {
          @Override public void onResponse(Call<CrawPackageParameterResponse> call,
              Response<CrawPackageParameterResponse> response) {

            if (response.isSuccessful()) {
              ArrayList<CrawPackageParameter> parameters = response.body().getData();

              CacheProxy.put("crawlParameter", parameters);
              crawlPackages(parameters);
            }
          }

          @Override public void onFailure(Call<CrawPackageParameterResponse> call, Throwable t) {
            t.printStackTrace();
          }
        });
  }

  /**
   * Sends one request per parameter, using that parameter's timeout, URL and cookie header. Each
   * successful body is uploaded tagged with the parameter's sourceType; requests are independent,
   * and failures are only printed.
   */
  void crawlPackages(ArrayList<CrawPackageParameter> parameters) {
    for (final CrawPackageParameter parameter : parameters) {
      APIServiceGenerator.getDynamicRetrofit(parameter.getTimeout())
          .create(ExpressApiService.class)
          .crawlPackage(parameter.getUrl(), parameter.getHeaders().getCookie())
          .enqueue(new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {
              if (response.isSuccessful()) {
                String content = response.body();
                uploadPackage(content, parameter.getSourceType());
              }
            }

            @Override public void onFailure(Call<String> call, Throwable t) {
              t.printStackTrace();
            }
          });
    }
  }

  void uploadPackage(String content, final String sourceType) {
    // Base64.DEFAULT wraps lines and adds a trailing newline; for example, the content "abc"
    // encodes to "YWJj" followed by a newline.
    String base64Content = new String(Base64.encode(content.getBytes(), Base64.DEFAULT));

    APIServiceGenerator.getRetrofit()
        .create(ExpressApiService.class)
        .uploadPkg(new UploadPackageRequest(unusedText, sourceType, base64Content))
        .enqueue(new Callback<BaseResponse>() {
          @Override public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

          }

          @Override public void onFailure(Call<BaseResponse> call, Throwable t) {
            t.printStackTrace();
          }
        });
  }

  /**
   * Uploads the cached package list when it is non-empty. The cache is cleared through Hawk only
   * when the server answers with code 0, so a failed sync keeps the list for a later SyncEvent.
   */
  void syncCachedPackages() {
    ArrayList packageCache = CacheProxy.getWithDefault("pkgList", null);

    if (packageCache != null && packageCache.size() > 0) {
      APIServiceGenerator.getRetrofit()
          .create(ExpressApiService.class)
          .syncPkg(new SyncPkgRequest(packageCache))
          .enqueue(new Callback<BaseResponse>() {
            @Override public void onResponse(Call<BaseResponse> call,
                Response<BaseResponse> response) {
              if (response.isSuccessful()) {
                if (response.body().getCode() == 0) {
                  Hawk.remove("pkgList");
                }
              }
            }

            @Override public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
          });
    }
  }

  /**
   * Handles request code 18; the annotation reads expressCode from the result intent, and the
   * query screen opens only on RESULT_OK.
   */
  @OnActivityResult(18) void handleExpressResult(int resultCode, Intent data,
      @OnActivityResult.Extra String expressCode) {
    if (RESULT_OK == resultCode) {
      Intent intent = new Intent(this, ExpressQueryActivity_.class);
      intent.putExtra("expressCode", expressCode);
      startActivity(intent);
    }
  }


  /**
   * Returns early with a log when the client was never built or is not connected; otherwise the
   * token arrives asynchronously in the result callback.
   */
  private void requestHuaweiToken() {
    if (huaweiApiClient == null) {
      LogUtils.debug("please init huaweiApiClient");
      return;
    }
    if (!huaweiApiClient.isConnected()) {
      LogUtils.debug("get token failed, HMS is disconnect.");
      return;
    }

    HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient).setResultCallback(new ResultCallback<TokenResult>() {
      @Override public void onResult(TokenResult tokenResult) {
        handleTokenResult(tokenResult);
      }

      public void handleTokenResult(TokenResult tokenResult) {
      }
    });
  }

  @Override public void onConnected() {
    // A token is requested only after the connection is up, because requestHuaweiToken refuses a
    // disconnected client.
    LogUtils.debug("", "onConnected, IsConnected: " + huaweiApiClient.isConnected());
    requestHuaweiToken();
  }

  @Override public void onConnectionSuspended(int cause) {
    LogUtils.debug("", "onConnectionSuspended, cause: " + cause
        + ", IsConnected: "
        + huaweiApiClient.isConnected());
  }

  /**
   * For user-resolvable errors this shows the HMS resolution UI under HUAWEI_RESULT_CODE and
   * passes this activity as the update listener, so update failures reach onUpdateFailed. Other
   * errors are only logged.
   */
  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    LogUtils.debug("",
        "onConnectionFailed,ErrorCode:" + connectionResult.getErrorCode());
    HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
    int errorCode = connectionResult.getErrorCode();

    if (availability.isUserResolvableError(errorCode)) {
      resolvingError = true;
      availability.resolveError(this, errorCode, HUAWEI_RESULT_CODE, this);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    LogUtils.debug("",
        "onActivityResult, ResultCode: " + resultCode + ", Intent: " + intent);
    // On return from resolution, reconnects if HMS is now available and the client is neither
    // connecting nor connected, which avoids a second connect on top of one already in progress.
    if (requestCode == HUAWEI_RESULT_CODE) {
      resolvingError = false;
      // 0: Huawei Mobile Services available
      if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this) == 0) {
        if (!huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()) {
          huaweiApiClient.connect();
        }
      }
    }
  }

  @Override public void onUpdateFailed(@NonNull ConnectionResult connectionResult) {
    LogUtils.debug("", "onUpdateFailed:  connectionResult  errorCode"
        + connectionResult.getErrorCode());
  }
}
