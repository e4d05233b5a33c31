/*
 * Shows parcel cards with time, company, station, pickup key and status, and lets a parcel that
 * can still be picked up share its key to WeChat as an image. The optional PlatformActionListener,
 * given in a constructor or through the setter, is attached to the WeChat platform before each
 * share so the caller can hear how the share ends.
 */
package com.nornetia.elohas.adapter;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Express;
import com.nornetia.elohas.utils.BitmapUtil;

import java.util.List;

public class ExpressAdapter extends BaseQuickAdapter<Express> {
    PlatformActionListener platformListener;

    public ExpressAdapter(List<Express> data) {
        super(R.layout.item_express_card, data);
    }

    public ExpressAdapter() {
        super(R.layout.item_express_card, null);
    }

    public ExpressAdapter(PlatformActionListener platformListener) {
        super(R.layout.item_express_card, null);
        this.platformListener = platformListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Express item) {
        holder.setText(R.id.tv_time, item.getStoredDate())
                .setText(R.id.tv_express_company, item.getCompanyName())
                .setText(R.id.tv_address, item.getStationName())
                .setText(R.id.tv_express_code, item.getOpenKey())
                .setText(R.id.tv_status, item.getStatusDesc());

        // Status 0 is the only case where the share view gets a listener and is enabled, and its
        // text uses the brighter colors.
        if (item.getStatus() == 0) { //0 可以取件的时候，快递item启停
            holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SDK is initialised on each click, using the application context so the
                    // call does not depend on this row's views.
                    ShareSDK.initSDK(CeltApplication.getInstance().getApplicationContext());
                    cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    // The pickup key and the share background drawable go to
                    // BitmapUtil.createTextBitmap, and the returned bitmap is sent as the image
                    // data.
                    sp.setImageData(BitmapUtil.createTextBitmap(mContext, R.drawable.bg_key_share, item.getOpenKey()));
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // With no listener, the share still goes out, but no callback is attached.
                    if (null != platformListener) {
                        wechat.setPlatformActionListener(platformListener);
                    }
                    wechat.share(sp);
                }
            });
            // Enabling here is needed because a recycled card may have been disabled by an earlier
            // binding.
            holder.getView(R.id.tv_share).setEnabled(true);

            holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_light_orange));
            holder.setTextColor(R.id.tv_code_hint, mContext.getResources().getColor(R.color.text_normal_gray));
            holder.setTextColor(R.id.tv_express_code, mContext.getResources().getColor(R.color.text_normal_gray));
        } else {
            // A recycled view may still hold the click listener from an earlier status-0 binding,
            // and disabling it is what keeps that listener from firing.
            holder.getView(R.id.tv_share).setEnabled(false);

            holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_light_gray));
            holder.setTextColor(R.id.tv_code_hint, mContext.getResources().getColor(R.color.text_light_gray));
            holder.setTextColor(R.id.tv_express_code, mContext.getResources().getColor(R.color.text_light_gray));
        }
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformListener = platformActionListener;
    }
}
