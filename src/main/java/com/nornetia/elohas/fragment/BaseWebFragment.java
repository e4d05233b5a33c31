/*
 * Fragment that carries out the native side of web page requests. Calls that touch dialogs are
 * posted to the UI thread, while address lookup, login and QR scanning open other screens for
 * result under request codes 104, 105 and 107. onActivityResult hands each result to the bridge
 * field when it is set. The dialog field holds whichever share or navigation dialog was shown
 * last, so onDestroy can cancel it, and the address field keeps the last loaded address for the
 * editing screen.
 */
package com.nornetia.elohas.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.activity.CaptureActivity;
import com.nornetia.elohas.activity.ConfirmGoodActivity_;
import com.nornetia.elohas.activity.ConsigneeInfoEditActivity_;
import com.nornetia.elohas.activity.WXLoginActivity_;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.response.GetUserAddressResponse;
import com.nornetia.elohas.api.service.AddressApiService;
import com.nornetia.elohas.entity.NaviLngLat;
import com.nornetia.elohas.entity.NaviLocation;
import com.nornetia.elohas.entity.UserAddress;
import com.nornetia.elohas.entity.web.BaseWebBridge;
import com.nornetia.elohas.entity.web.BaseWebCall;
import com.nornetia.elohas.entity.web.CommonWebDelegate;
import com.nornetia.elohas.entity.web.NavigateWebcall;
import com.nornetia.elohas.entity.web.ShareWebCall;
import com.nornetia.elohas.entity.web.ShowRateDialogCall;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.DialogUtil;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述: 实现js交互的fragment
 */
public class BaseWebFragment extends BaseFragment implements CommonWebDelegate {

    /**
     * Most recent share or map chooser dialog; each new one replaces the reference, so onDestroy
     * can only cancel the latest.
     */
    Dialog dialog;
    /**
     * Address picked by the last successful load, or null when the list came back empty;
     * startConsigneeEdit passes this field on.
     */
    UserAddress address;
    /**
     * Receives address, login and scan results; while it is null those results are dropped.
     * Nothing in this class sets it.
     */
    BaseWebBridge bridge;

    @Override
    protected void onPrepareData() {

    }

    /**
     * Fetches the user's addresses with a loading indicator and picks the one whose isDef is "1",
     * else the first. With autoJump set, it then opens the confirmation screen when any address
     * exists and the editor otherwise.
     */
    void loadUserAddress(final boolean autoJump) {
        ((BaseActivity) getActivity()).showLoading();
        APIServiceGenerator.getRetrofit().create(AddressApiService.class)
                .getUserAddress(new BaseRequest())
                .enqueue(new Callback<GetUserAddressResponse>() {
                    @Override
                    public void onResponse(Call<GetUserAddressResponse> call, Response<GetUserAddressResponse> response) {
                        // The fragment may have been detached while the request ran; returning
                        // early avoids casting a null activity.
                        if (getActivity() == null)
                            return;
                        ((BaseActivity) getActivity()).dismissLoading();
                        if (response.isSuccessful()) {
                            // checkResponse decides whether the body counts as a success; when it
                            // returns false, nothing more happens here.
                            if (((BaseActivity) getActivity()).checkResponse(response.body())) {
                                boolean hasAddress;
                                ArrayList<UserAddress> addressData = response.body().getData();
                                hasAddress = addressData != null && addressData.size() > 0;
                                // Example: for three addresses where only the second has isDef
                                // "1", this first takes the first address and the loop then
                                // replaces it with the second.
                                BaseWebFragment.this.address = hasAddress ? addressData.get(0) : null;
                                if (hasAddress) {
                                    for (UserAddress address : addressData) {
                                        if (address.getIsDef().equals("1")) {
                                            BaseWebFragment.this.address = address;
                                            break;
                                        }
                                    }
                                }
                                // hasAddress counts any address, so when none is marked default
                                // the page opens with the first address of this load.
                                if (autoJump) {
                                    if (hasAddress) {
                                        // Here address resolves to the fragment's field, the one
                                        // just chosen, since the loop variable is out of scope.
                                        startConfirmGood(address);
                                    } else {
                                        // No addresses came back, so the editor gets the field,
                                        // which is null at this point.
                                        startConsigneeEdit();
                                    }
                                }
                            }
                        } else {
                            ((BaseActivity) getActivity()).showRequestError();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUserAddressResponse> call, Throwable t) {
                        // Same detach guard as onResponse before the failure message is shown.
                        if (getActivity() == null)
                            return;
                        ((BaseActivity) getActivity()).showRequestFailed();
                    }
                });
    }

    /**
     * Opens the confirmation screen with feature value 18 under request code 104, so its result
     * reaches the address branch of onActivityResult.
     */
    void startConfirmGood(UserAddress address) {
        ConfirmGoodActivity_.intentBuilder(this)
                .withAddressInfo(address)
                .withFeature(18).startForResult(104);
    }

    /**
     * Uses the same request code 104 as startConfirmGood, so both screens report through one
     * branch.
     */
    void startConsigneeEdit() {
        ConsigneeInfoEditActivity_.intent(this)
                .setAddressInfo(address)
                .setFeature(18).startForResult(104);
    }

    @Override
    public void onDestroy() {
        // Only a dialog still on screen is cancelled, before the fragment is torn down.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        super.onDestroy();
    }

    @Override
    public void shareToWx(final ShareWebCall call) {
        // Building and showing the dialog is posted to the UI thread, so this method can be called
        // from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ShareSDK is initialized on every share, before the dialog that uses it is built.
                ShareSDK.initSDK(getActivity());
                // Each outcome cancels the dialog and then shows a toast for success, failure or
                // cancel.
                dialog = new ShareDialog(getActivity(), call.getTitle(), call.getContent(), call.getLink(), call.getImgUrl(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        dialog.cancel();
                        ToastUtils.show(getActivity().getApplicationContext(), getResources().getString(R.string.share_successfully));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        dialog.cancel();
                        ToastUtils.show(getActivity().getApplicationContext(), getResources().getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        dialog.cancel();
                        ToastUtils.show(getActivity().getApplicationContext(), getResources().getString(R.string.share_cancel));
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void closeWindow() {
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void navigate(NavigateWebcall webcall) {
        // A null call does nothing.
        if (webcall != null) {
            final NaviLocation destination;
            destination = new NaviLocation(webcall.getTargetName(), webcall.getBdLocation(), webcall.getGcjLocation());
            // The user's cached position is the start point, with 0.0 when nothing is cached.
            final NaviLngLat start = new NaviLngLat(Double.valueOf(CacheProxy.getWithDefault("longitude", "0.0")), Double.valueOf(CacheProxy.getWithDefault("latitude", "0.0")));
            // start and destination are final locals so that the posted Runnable can capture them.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = DialogUtil.showNaviMapChooserDialog(getActivity(), start, destination);
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void showRateDialog(ShowRateDialogCall call) {

    }

    @Override
    public void getAddress(BaseWebCall call, boolean autoJump) {
        // The call object is unused; with autoJump false the load only refreshes the address
        // field, and nothing is sent back to the page.
        loadUserAddress(autoJump);
    }

    @Override
    public void webLogin(BaseWebCall call) {
        // The needToken extra asks the login screen for a token; request code 105 routes the reply
        // to bridge.onLogin.
        Intent i = new Intent(getContext(), WXLoginActivity_.class);
        i.putExtra("needToken", true);
        startActivityForResult(i, 105);
    }

    @Override
    public void scanQRCode() {
        Intent i = new Intent(getActivity(), CaptureActivity.class);
        // The type extra "web" is passed to CaptureActivity; request code 107 routes the scanned
        // text to bridge.onScanCode.
        i.putExtra("type", "web");
        startActivityForResult(i, 107);
    }

    @Override
    public BaseActivity getWebContext() {
        // The cast assumes the host is a BaseActivity; this returns null once the fragment is
        // detached.
        return (BaseActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                // Address screens report here whatever their result code: RESULT_OK passes the
                // addressId extra (0 when absent) with true, and any other result sends 0 with
                // false.
                if (bridge != null) {
                    if (Activity.RESULT_OK == resultCode) {
                        int addressId = data.getIntExtra("addressId", 0);
                        bridge.onReceiveAddress(addressId, true);
                    } else {
                        bridge.onReceiveAddress(0, false);
                    }
                }
                break;
            case 105:
                // Login and scan results are forwarded only on RESULT_OK; a cancelled screen
                // leaves the bridge uninformed.
                if (Activity.RESULT_OK == resultCode && bridge != null) {
                    String token = data.getStringExtra("token");
                    bridge.onLogin(token);
                }
                break;
            case 107:
                if (Activity.RESULT_OK == resultCode && bridge != null) {
                    String result = data.getStringExtra("code");
                    bridge.onScanCode(result);
                }
                break;
            default:
                break;
        }
    }
}
