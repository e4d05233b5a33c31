/*
 * Shows the invite screen filled from an InviteDataBean passed in the intent extra "data". The
 * screen shows a message parsed as HTML, the invite code, the invite count and an optional tips
 * line. Taps open the rules web page, send an SMS, share a web page to WeChat friends or WeChat
 * Moments through ShareSDK, show a QR dialog, or copy the shown code. ShareSDK is initialised in
 * initAll and again before each share, and stopped in onDestroy. Share results arrive at
 * shareListener.
 */
package com.nornetia.elohas.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.InviteContent;
import com.nornetia.elohas.entity.InviteDataBean;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.TelephoneUtil;
import com.nornetia.elohas.utils.ToastUtils;
import com.nornetia.elohas.view.bottominDialog.ShowInviteCodeDialog;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_invite)
public class InviteActivity extends BaseActivity {
    /**
     * Filled from the intent before the views are bound. When it is null, initView leaves the
     * views with their layout defaults.
     */
    @Extra("data")
    InviteDataBean inviteData;

    @ViewById(R.id.tv_msg)
    TextView msgView;
    @ViewById(R.id.tv_code)
    TextView codeView;
    @ViewById(R.id.tv_invite_num)
    TextView inviteNumView;
    @ViewById(R.id.tv_clear_rule)
    TextView clearRuleView;

    /**
     * Shared by both WeChat share paths. Completion and error each show a toast, and a cancelled
     * share is silent.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            ToastUtils.show(InviteActivity.this, getResources().getString(R.string.share_successfully));
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            ToastUtils.show(InviteActivity.this, getResources().getString(R.string.share_failed));
        }

        @Override
        public void onCancel(Platform platform, int action) {

        }
    };


    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, pairing with the initSDK call in initAll.
        ShareSDK.stopSDK(InviteActivity.this);
        super.onDestroy();
    }

    @AfterViews
    void initAll() {
        // Initialised before the init steps so ShareSDK is ready before any share button can be
        // tapped.
        ShareSDK.initSDK(InviteActivity.this);
        initData();
        initView();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Click(R.id.tv_rule)
    void onRuleClick() {
        // Opens the rules URL from the invite data, using the localised rule-introduction string
        // as the page title.
        NetUtils.openWebPage(InviteActivity.this, inviteData.getRulesUrl()
                , getString(R.string.rule_introduction));
    }

    @Click({R.id.ll_message, R.id.iv_message})
    void onSmsClick() {
        // The SMS body is the content of the SMS-specific invite content object.
        TelephoneUtil.sendSms(InviteActivity.this, inviteData.getSmsCont().getContent());
    }

    @Click({R.id.ll_weixin, R.id.iv_weixin})
    void onWechatShare() {
        // Friends share uses the WeChat content object, while Moments uses its own separate
        // content object.
        InviteContent inviteContent = inviteData.getWxCont();
        ShareSDK.initSDK(this);
        Platform.ShareParams sp = new Platform.ShareParams();
        // A web-page share, so title, text, image URL and link URL all come from the content
        // object.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(inviteContent.getTitle());
        sp.setText(inviteContent.getContent());
        sp.setImageUrl(inviteContent.getImg());
        sp.setUrl(inviteContent.getUrl());
        Platform friends = ShareSDK.getPlatform(Wechat.NAME);
        friends.setPlatformActionListener(shareListener);
        // The share completes asynchronously; its outcome is reported through shareListener, not
        // returned here.
        friends.share(sp);
    }


    @Click({R.id.ll_weixin_moment, R.id.iv_weixin_moment})
    void onMomentsShare() {
        InviteContent inviteContent = inviteData.getFcCont();
        ShareSDK.initSDK(this);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(inviteContent.getTitle());
        sp.setText(inviteContent.getContent());
        sp.setImageUrl(inviteContent.getImg());
        sp.setUrl(inviteContent.getUrl());
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(shareListener);
        wechatMoments.share(sp);
    }

    @Click({R.id.ll_face2face, R.id.iv_face2face})
    void onQrClick() {
        String url = inviteData.getQrCont().getUrl();
        // The dialog is given only the QR content's URL.
        new ShowInviteCodeDialog(this, url)
                .show();
    }

    @Click(R.id.ll_invitation)
    void onCopyCodeClick() {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
        // Copies the text currently shown in codeView rather than reading inviteData. It therefore
        // copies whatever initView put there, labelled "code" on the clipboard.
        ClipData clip = ClipData.newPlainText("code", codeView.getText().toString());
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(getApplicationContext(), getString(R.string.copy_successfully));
    }


    @Override
    public void initView() {
        if (inviteData != null) {
            String tips = inviteData.getTips();
            // TextUtils.isEmpty treats null and "" alike, so either one hides the tips view.
            if (TextUtils.isEmpty(tips)) {
                clearRuleView.setVisibility(View.GONE);
            } else {
                clearRuleView.setVisibility(View.VISIBLE);
                clearRuleView.setText(tips);
            }
            // The content is rendered as HTML, so markup in it is shown as formatted text.
            msgView.setText(Html.fromHtml(inviteData.getContent()));
            codeView.setText(inviteData.getInviteCode());
            inviteNumView.setText(inviteData.getInviteNum());
        }
    }

    @Override
    public void initListener() {

    }

}
