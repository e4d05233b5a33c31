/*
 * Renders the user center screen: a profile header, a delivery-habit label and menu entries that
 * open other screens or web pages. loadUserInfo fetches the profile, caches some of its fields
 * through CacheProxy and keeps the result in userInfo. updateUserView draws from userInfo, and
 * several click handlers read it. EventBus events keep the screen current: most start a reload, a
 * few patch userInfo in place, and logout resets the header. Four entries appear only when their
 * WebConfig URL is non-empty, and most entries send a logged-out user to login instead.
 */
package com.nornetia.elohas.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.AddressListActivity_;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.MyExpressActivity_;
import com.nornetia.elohas.activity.MyFreeGetActivity_;
import com.nornetia.elohas.activity.MyHabitSettingActivity_;
import com.nornetia.elohas.activity.MyPointActivity_;
import com.nornetia.elohas.activity.SettingActivity_;
import com.nornetia.elohas.activity.UserInfoEditActivity_;
import com.nornetia.elohas.activity.WXLoginActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.GetUserInfoRequest;
import com.nornetia.elohas.api.response.GetShopUrlResponse;
import com.nornetia.elohas.api.response.GetUserAddressResponse;
import com.nornetia.elohas.api.response.GetUserInfoResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.api.service.UserApiService;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.ActionBean;
import com.nornetia.elohas.entity.PickHabit;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.UserInfo;
import com.nornetia.elohas.entity.events.HabitEvent;
import com.nornetia.elohas.entity.events.LogoutEvent;
import com.nornetia.elohas.entity.events.RefreshEvent;
import com.nornetia.elohas.entity.events.UpdateAddressEvent;
import com.nornetia.elohas.entity.events.UpdateUserEvent;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.fragment_user_center)
public class UserCenterFragment extends BaseFragment {

    @ViewById(R.id.rl_top)
    RelativeLayout topLayout;
    @ViewById(R.id.iv_head)
    ImageView headImage;
    @ViewById(R.id.tv_phone)
    TextView phoneText;
    @ViewById(R.id.tv_register_or_login)
    TextView loginText;
    @ViewById(R.id.tv_deliver_habit)
    TextView deliverHabitText;
    @ViewById(R.id.ll_one_piece)
    LinearLayout onePieceLayout;
    @ViewById(R.id.line_one_piece)
    View onePieceLine;
    @ViewById(R.id.line_report_problem)
    View reportProblemLine;
    @ViewById(R.id.ll_report_problem)
    LinearLayout reportProblemLayout;
    @ViewById(R.id.line_my_coupon)
    View myCouponLine;
    @ViewById(R.id.ll_my_ticket)
    LinearLayout myTicketLayout;
    @ViewById(R.id.line_send_express)
    View sendExpressLine;
    @ViewById(R.id.ll_send_express)
    LinearLayout sendExpressLayout;

    /**
     * Latest profile from loadUserInfo; it is null before the first successful load and after
     * logout, and several handlers check it before use.
     */
    UserInfo userInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while its view exists; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void initVisibility() {
        // lazyLoad does nothing, so this is the only load when the view is created, and a
        // logged-out user gets no request.
        if (isLoggedIn()) {
            loadUserInfo();
        }
        // Each entry and its divider line are shown only when the matching URL is non-empty.
        setOnePieceVisible(!TextUtils.isEmpty(WebConfig.getOnePieceUrl()));
        setReportProblemVisible(!TextUtils.isEmpty(WebConfig.getReportProblemUrl()));
        setMyTicketVisible(!TextUtils.isEmpty(WebConfig.getCouponUrl()));
        setSendExpressVisible(!TextUtils.isEmpty(WebConfig.getSendHistoryUrl()));
    }

    @Subscribe
    public void onUpdateUserEvent(UpdateUserEvent event) {
        // A null event or an empty type means a full reload.
        if (null == event || TextUtils.isEmpty(event.getType())) {
            loadUserInfo();
            return;
        }
        // Without a loaded profile there is nothing to patch, so typed updates are ignored until
        // the next load.
        if (null == userInfo) {
            return;
        }
        switch (event.getType()) {
            case "avatar":
                // Avatar and nickname appear in the header, so only these two redraw; the other
                // cases update the model alone.
                userInfo.getUinfo().setHeadimg(event.getValue());
                updateUserView();
                break;
            case "nick":
                userInfo.getUinfo().setNickname(event.getValue());
                updateUserView();
                break;
            case "gender":
                userInfo.getUinfo().setGender(event.getValue());
                break;
            case "birthday":
                userInfo.getUinfo().setBirth(event.getValue());
                break;
            case "wxNickName":
                userInfo.setWxNickName(event.getValue());
                break;
            // Unknown types fall back to a full reload.
            default:
                loadUserInfo();
        }
    }

    @Subscribe
    public void onHabitEvent(HabitEvent event) {
        // A habit change reloads the whole profile, so updateUserView redraws the delivery label.
        loadUserInfo();
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        // Returns the header to the logged-out state without a request; INVISIBLE keeps the space
        // of the habit label.
        phoneText.setVisibility(View.GONE);
        loginText.setVisibility(View.VISIBLE);
        deliverHabitText.setVisibility(View.INVISIBLE);
        userInfo = null;
        headImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_head_orange));
        // This fragment also receives the event in onRefreshEvent, where "messageNum" matches no
        // case.
        EventBus.getDefault().post(new RefreshEvent("messageNum", null));
    }

    @Subscribe
    public void onUpdateAddressEvent(UpdateAddressEvent updateAddressEvent) {
        loadUserInfo();
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        String type = refreshEvent.getType();
        // Other types, including the "markLoc" posted by loadUserInfo, match no case, so that post
        // does not start another load.
        switch (type) {
            case "addressList":
                loadUserInfo();
                break;
            case "onepRecord":
                // All entries are re-evaluated here, as in initVisibility.
                setOnePieceVisible(!TextUtils.isEmpty(WebConfig.getOnePieceUrl()));
                setReportProblemVisible(!TextUtils.isEmpty(WebConfig.getReportProblemUrl()));
                setMyTicketVisible(!TextUtils.isEmpty(WebConfig.getCouponUrl()));
                setSendExpressVisible(!TextUtils.isEmpty(WebConfig.getSendHistoryUrl()));
                break;
        }
    }

    /**
     * Left empty: loading starts from initVisibility and from events instead.
     */
    @Override
    protected void lazyLoad() {
    }

    void setOnePieceVisible(boolean visible) {
        if (visible) {
            UIUtils.showViews(onePieceLayout, onePieceLine);
        } else {
            UIUtils.hideViews(onePieceLayout, onePieceLine);
        }
    }

    void setReportProblemVisible(boolean visible) {
        if (visible) {
            UIUtils.showViews(reportProblemLayout, reportProblemLine);
        } else {
            UIUtils.hideViews(reportProblemLayout, reportProblemLine);
        }
    }

    void setMyTicketVisible(boolean visible) {
        if (visible) {
            UIUtils.showViews(myTicketLayout, myCouponLine);
        } else {
            UIUtils.hideViews(myTicketLayout, myCouponLine);
        }
    }

    void setSendExpressVisible(boolean visible) {
        if (visible) {
            UIUtils.showViews(sendExpressLine, sendExpressLayout);
        } else {
            UIUtils.hideViews(sendExpressLine, sendExpressLayout);
        }
    }

    void loadUserInfo() {
        ((BaseActivity) getActivity()).showLoading();
        // The request carries the cached access token, or an empty string when none is cached.
        APIServiceGenerator.getRetrofit().create(UserApiService.class)
                .getUserInfo(new GetUserInfoRequest(CacheProxy.getWithDefault("accessToken", "")))
                .enqueue(new Callback<GetUserInfoResponse>() {
                    @Override
                    public void onResponse(Call<GetUserInfoResponse> call, Response<GetUserInfoResponse> response) {
                        // The reply is dropped if the fragment has lost its activity in the
                        // meantime.
                        if (null != getActivity()) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            baseActivity.dismissLoading();
                            if (response.isSuccessful()) {
                                if (baseActivity.checkResponse(response.body())) {
                                    userInfo = response.body().getData();
                                    // Alias and phone are cached on every successful load and
                                    // overwrite earlier values.
                                    CacheProxy.put("jPushAlias", userInfo.getUinfo().getJpush_alias());
                                    CacheProxy.put("phone", userInfo.getUinfo().getPhone());
                                    String newLoc = userInfo.getUinfo().getMarkloc();
                                    String oldLoc = CacheProxy.getWithDefault("markloc", "");
                                    // A location is stored and broadcast only when it is non-empty
                                    // and differs from the cached one, so repeated loads with the
                                    // same value post nothing.
                                    if (!TextUtils.isEmpty(newLoc) && !newLoc.equals(oldLoc)) {
                                        CacheProxy.put("markloc", newLoc);
                                        // Example: "X@Y市@Z" splits into three segments, and "Y市"
                                        // is the first one containing 市, so it becomes
                                        // SELECTEDCITY. If no segment matches, SELECTEDCITY keeps
                                        // its old value while markloc is still updated.
                                        String[] locs = newLoc.split("@");
                                        for (String loc : locs) {
                                            if (loc.contains("市")) {
                                                LogUtils.debug("cityKey:" + loc);
                                                CacheProxy.put("SELECTEDCITY", loc);
                                                break;
                                            }
                                        }
                                        // 发送地址更改刷新事件
                                        EventBus.getDefault().post(new RefreshEvent("markLoc"));
                                    }
                                    // Redraws the header, reached only after a successful response
                                    // that checkResponse accepts.
                                    updateUserView();
                                }
                            } else {
                                baseActivity.showRequestError();
                            }
                        }
                    }

                    // A failure only shows a message and leaves userInfo as it was.
                    @Override
                    public void onFailure(Call<GetUserInfoResponse> call, Throwable t) {
                        if (null != getActivity()) {
                            ((BaseActivity) getActivity()).showRequestFailed();
                        }
                    }
                });
    }

    /**
     * Requires userInfo and its uinfo to be non-null; the callers shown here reach it only after
     * userInfo is set.
     */
    void updateUserView() {
        // 用户信息
        String nickShow = "";
        // A nickname wins; without one the phone is shown masked, so "12345678901" becomes
        // "123****8901". The pattern is not anchored, so any 11-digit run in a longer string is
        // masked too.
        if (TextUtils.isEmpty(userInfo.getUinfo().getNickname())) {
            nickShow = userInfo.getUinfo().getPhone();
            if (!TextUtils.isEmpty(nickShow)) {
                nickShow = nickShow.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
        } else {
            nickShow = userInfo.getUinfo().getNickname();
        }
        phoneText.setText(nickShow);
        // The cached isLogin flag, not userInfo, decides between the logged-in and logged-out
        // header.
        if ((Boolean) CacheProxy.get("isLogin")) {
            // 头像
            String headImageUrl = userInfo.getUinfo().getHeadimg();
            // An empty avatar value leaves the current image unchanged.
            if (!TextUtils.isEmpty(headImageUrl)) {
                // Values starting with "http" load from the network with the default head as
                // placeholder and error image; any other value is loaded as a local file path.
                if (headImageUrl.startsWith("http")) {
                    Picasso.with(getActivity().getApplicationContext())
                            .load(headImageUrl)
                            .error(R.drawable.icon_head_orange)
                            .placeholder(R.drawable.icon_head_orange)
                            .into(headImage);
                } else {
                    Picasso.with(getActivity().getApplicationContext())
                            .load(new File(headImageUrl))
                            .into(headImage);
                }
            }

            phoneText.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the label's space, so the header layout does not
            // shift.
            PickHabit pickHabit = userInfo.getSetting().getPickhabit();
            if (null == pickHabit) {
                deliverHabitText.setVisibility(View.INVISIBLE);
            } else {
                // The flag picks which of the two delivery strings is shown; the label is visible
                // in both cases.
                if (pickHabit.isToEstation()) {
                    deliverHabitText.setText(R.string.deliver_to_box);
                    deliverHabitText.setVisibility(View.VISIBLE);
                } else {
                    deliverHabitText.setText(R.string.deliver_to_house);
                    deliverHabitText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            phoneText.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
            deliverHabitText.setVisibility(View.INVISIBLE);
        }
    }

    @Click(R.id.ll_free_get)
    void onFreeGetClick() {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "ifreelist_click", "", "", true);
        // The tracking action is recorded before the login check, so taps by logged-out users are
        // counted too.
        CeltApplication.getInstance().addAction(actionBean);

        if (!isLoggedIn()) {
            goToLogin();
        } else {
            Intent freeGetIntent = new Intent(getActivity(), MyFreeGetActivity_.class);
            startActivity(freeGetIntent);
        }
    }

    @Click(R.id.ll_one_piece)
    void onOnePieceClick() {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "ione_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);

        if (!isLoggedIn()) {
            goToLogin();
        } else if (!TextUtils.isEmpty(WebConfig.getOnePieceUrl())) {
            // Even when logged in, nothing opens if the URL is empty.
            NetUtils.openWebPage(getActivity(), WebConfig.getOnePieceUrl(),
                    getResources().getString(R.string.my_one_piece));
        }
    }

    @Click(R.id.ll_report_problem)
    void onReportProblemClick() {
        // Open to logged-out users; this handler has no login check.
        String reportProblemUrl = WebConfig.getReportProblemUrl();
        if (!TextUtils.isEmpty(reportProblemUrl)) {
            NetUtils.openWebPage(getActivity(), reportProblemUrl, getResources().getString(R.string.report_problem));
        }
    }

    @Click(R.id.ll_my_express)
    void onExpressClick() {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "ipkg_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);

        if (!isLoggedIn()) {
            goToLogin();
        } else {
            MyExpressActivity_.intentBuilder(this).start();
        }
    }

    @Click(R.id.iv_setting)
    void onSettingClick() {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "setting_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);

        if (!isLoggedIn()) {
            goToLogin();
        } else {
            // Without a loaded profile the tap only starts a load, and the user must tap again to
            // open settings.
            if (null == userInfo) {
                loadUserInfo();
            } else {
                Intent settingIntent = new Intent(getActivity(), SettingActivity_.class);
                // Settings receives the two receive flags from the loaded profile.
                settingIntent.putExtra("isRecvPkg", userInfo.getSetting().isrecv_pkg());
                settingIntent.putExtra("isRecvFreeGet", userInfo.getSetting().isrecv_free());
                startActivity(settingIntent);
            }
        }
    }

    public int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
    }

    /**
     * Neither this handler nor onCouponClick records a tracking action.
     */
    @Click(R.id.tv_send_history)
    void onSendHistoryClick() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            String sendHistoryUrl = WebConfig.getSendHistoryUrl();
            if (!TextUtils.isEmpty(sendHistoryUrl)) {
                NetUtils.openWebPage(getActivity(), sendHistoryUrl, getResources().getString(R.string.my_send_history));
            }
        }
    }

    @Click(R.id.ll_my_ticket)
    void onCouponClick() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            String myTicketUrl = WebConfig.getCouponUrl();
            if (!TextUtils.isEmpty(myTicketUrl)) {
                NetUtils.openWebPage(getActivity(), myTicketUrl, getResources().getString(R.string.my_coupon_ticket));
            }
        }
    }

    @Click(R.id.ll_address)
    void onAddressClick() {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "address_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);

        if (!isLoggedIn()) {
            goToLogin();
        } else {
            loadAddressList();
        }
    }

    @Click({R.id.rl_top, R.id.iv_head})
    void onUserInfoClick() {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "uinfo_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);

        if (!isLoggedIn()) {
            goToLogin();
        } else {
            // Passes the current userInfo, which is null until the first load succeeds.
            UserInfoEditActivity_.intentBuilder(getActivity())
                    .setUserInfo(userInfo)
                    .start();
        }
    }

    @Click(R.id.ll_point_list)
    void onPointListClick() {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "pointlist_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);

        if (!isLoggedIn()) {
            goToLogin();
        } else {
            Intent pointIntent = new Intent(getActivity(), MyPointActivity_.class);
            startActivity(pointIntent);
        }
    }

    @Click(R.id.tv_register_or_login)
    void onWxLoginClick() {
        // The link is GONE while logged in, so this normally runs only for logged-out users.
        startActivity(new Intent(getActivity(), WXLoginActivity_.class));
    }

    @Click(R.id.ll_point_mall)
    void onPointMallClick() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            ((BaseActivity) getActivity()).showLoading();
            // The mall URL is fetched on every tap.
            APIServiceGenerator.getRetrofit().create(CommonApiService.class)
                    .getShopUrl(new BaseRequest())
                    .enqueue(new Callback<GetShopUrlResponse>() {
                        @Override
                        public void onResponse(Call<GetShopUrlResponse> call, Response<GetShopUrlResponse> response) {
                            if (null != getActivity()) {
                                BaseActivity baseActivity = (BaseActivity) getActivity();
                                baseActivity.dismissLoading();
                                if (response.isSuccessful()) {
                                    if (baseActivity.checkResponse(response.body())) {
                                        String shopUrl = response.body().getData();
                                        // Tracking happens inside openPointMall, so only taps that
                                        // got a URL are counted.
                                        openPointMall(shopUrl);
                                    }
                                } else {
                                    baseActivity.showRequestError();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetShopUrlResponse> call, Throwable t) {
                            if (null != getActivity()) {
                                ((BaseActivity) getActivity()).showRequestFailed();
                            }
                        }
                    });
        }
    }

    @Click(R.id.tv_deliver_habit)
    void onHabitClick() {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            if (null == userInfo) {
                loadUserInfo();
            } else {
                // Stays null when the profile has no setting, and null is still passed to the
                // habit screen.
                PickHabit pickHabit = null;
                if (null != userInfo.getSetting()) {
                    pickHabit = userInfo.getSetting().getPickhabit();
                }
                Intent habitIntent = new Intent(getActivity(), MyHabitSettingActivity_.class);
                habitIntent.putExtra("pickHabit", pickHabit);
                startActivity(habitIntent);
            }
        }
    }

    void openPointMall(String shopUrl) {
        // 埋点
        ActionBean actionBean = new ActionBean("icenter", "point_mall_click", "", "", true);
        CeltApplication.getInstance().addAction(actionBean);

        // The page title is a fixed literal rather than a string resource.
        NetUtils.openWebPage(getActivity(), shopUrl, "积分商城");
    }

    void loadAddressList() {
        ((BaseActivity) getActivity()).showLoading();
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getUserAddress(new BaseRequest())
                .enqueue(new Callback<GetUserAddressResponse>() {
                    @Override
                    public void onResponse(Call<GetUserAddressResponse> call, Response<GetUserAddressResponse> response) {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        if (null != baseActivity) {
                            baseActivity.dismissLoading();
                            if (response.isSuccessful()) {
                                GetUserAddressResponse getUserAddressResponse = response.body();
                                if (baseActivity.checkResponse(getUserAddressResponse)) {
                                    ArrayList<UserAddress> addresses = getUserAddressResponse.getData();
                                    // A null or empty result becomes a new empty list, so the
                                    // address screen always gets a non-null list and opens even
                                    // with no addresses.
                                    if (null == addresses || 0 == addresses.size()) {
                                        addresses = new ArrayList<>();
                                    }
                                    // Written as UserCenterFragment.this because the call sits
                                    // inside the anonymous Callback.
                                    AddressListActivity_.intent(UserCenterFragment.this.getActivity())
                                            .addressList(addresses)
                                            .start();
                                }
                            } else {
                                baseActivity.showRequestError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUserAddressResponse> call, Throwable t) {
                        if (null != getActivity()) {
                            ((BaseActivity) getActivity()).showRequestFailed();
                        }
                    }
                });
    }
}
