/*
 * Lists the native actions a web page can trigger: sharing a link, closing its window, map
 * navigation, address lookup, login, QR scanning and a rate dialog, plus access to the host
 * activity.
 */
package com.nornetia.elohas.entity.web;

import com.nornetia.elohas.activity.BaseActivity;

/**
 * 使用公共的JS，供BaseWebFragment来实现。
 */
public interface CommonWebDelegate extends BaseWebDelegate {

    void shareToWx(ShareWebCall webCall);

    void closeWindow();

    void navigate(NavigateWebcall webcall);

    void getAddress(BaseWebCall call, boolean autoJump);

    void webLogin(BaseWebCall call);

    void scanQRCode();

    void showRateDialog(ShowRateDialogCall call);

    BaseActivity getWebContext();
}
