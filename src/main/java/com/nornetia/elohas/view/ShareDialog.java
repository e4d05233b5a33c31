/*
 * Shows a dialog that shares one web page to either WeChat chat or WeChat Moments through
 * ShareSDK. The constructor packs title, text, image URL and link into a ShareInfo, inflates the
 * layout and then binds the click handlers. Each share target's handler builds fresh web-page
 * share parameters from that ShareInfo and hands them to its platform together with the current
 * action listener. The close icon cancels the dialog.
 */
package com.nornetia.elohas.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.ShareInfo;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog
{
    private ImageView deleteButton;
    LinearLayout weixinLayout, momentsLayout;
    /**
     * Set once in the constructor; both share handlers read from it on each click.
     */
    ShareInfo shareInfo;
    /**
     * Read when a share target is clicked, not when the handler is bound, so setActionListener
     * also affects later shares from an already built dialog.
     */
    PlatformActionListener actionListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ShareDialog(Context context, String title, String text, String imgUrl, String url, PlatformActionListener act)
    {
        super(context, R.style.SelectDialogStyleBottom);
        // Tapping outside the window cancels the dialog, just as the close icon does.
        this.setCanceledOnTouchOutside(true);
        shareInfo = new ShareInfo(title, text, imgUrl, url);
        actionListener = act;
        // initViews must run first, because bindListeners dereferences the views it looks up.
        initViews();
        bindListeners();
    }

    /**
     * 初始化视图
     */
    public void initViews()
    {
        // 获取视图
        View mContentView = View.inflate(getContext(), R.layout.dialog_share, null);
        weixinLayout = (LinearLayout) mContentView.findViewById(R.id.ll_weixin);
        momentsLayout = (LinearLayout) mContentView.findViewById(R.id.ll_weixin_moment);
        deleteButton = (ImageView) mContentView.findViewById(R.id.iv_delete);
        // 设置内容显示视图
        super.setContentView(mContentView);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners()
    {
        deleteButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
        weixinLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Platform.ShareParams sp = new Platform.ShareParams();
                // Web page share type: the URL set below is the link being shared, and title, text
                // and image describe it.
                sp.setShareType(Platform.SHARE_WEBPAGE);

                sp.setTitle(shareInfo.getTitle());
                sp.setText(shareInfo.getText());
                sp.setImageUrl(shareInfo.getImgUrl());
                sp.setUrl(shareInfo.getUrl());
                // Looked up on each click; the listener set on it receives this share's complete,
                // error or cancel callback.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(actionListener);
                wechat.share(sp);
            }
        });
        momentsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);

                sp.setTitle(shareInfo.getTitle());
                sp.setText(shareInfo.getText());
                sp.setImageUrl(shareInfo.getImgUrl());
                sp.setUrl(shareInfo.getUrl());
                // Uses the same parameters as the chat target; only the platform name differs.
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(actionListener);
                wechatMoments.share(sp);
            }
        });

    }

    /**
     * Takes effect on the next share click, since the handlers read the field when clicked.
     */
    public void setActionListener(PlatformActionListener actionListener)
    {
        this.actionListener = actionListener;
    }
}
