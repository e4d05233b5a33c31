/*
 * Fills trial product cards with the main image, an optional activity badge, a quantity line and
 * an applicant count, then styles a mask and a status label by the item's status code. convert
 * does the plain fields and delegates to updateMask and updateStatus, which both switch on
 * getStatus, so a new status code must be handled in both. Only status 0 gets a countdown text,
 * built from the apply start time in seconds.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.MerchandiseItem;
import com.nornetia.elohas.utils.DateTimeUtil;
import com.nornetia.elohas.utils.ImageLoaderUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * DESCRIPTION: 试用列表适配器
 */

public class FreeGetListAdapter extends BaseQuickAdapter<MerchandiseItem> {
    public FreeGetListAdapter(List<MerchandiseItem> data) {
        super(R.layout.item_merchandise_card, data);
    }

    public FreeGetListAdapter() {
        super(R.layout.item_merchandise_card, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MerchandiseItem item) {
        //设置商品示例图
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            Picasso.with(mContext)
                    .load(item.getImgUrl())
                    .placeholder(R.drawable.img_placeholder)   //占位图片
                    .into((ImageView) holder.getView(R.id.iv_img));
        } else {
            // Cancelling first keeps an earlier request for this reused image view from replacing
            // the placeholder.
            Picasso.with(mContext).cancelRequest((ImageView) holder.getView(R.id.iv_img));
            ((ImageView) holder.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
        }

        //设置活动图标
        if (TextUtils.isEmpty(item.getTypeImgUrl())) {
            // The badge is hidden whenever the URL is null or empty, and is shown again for items
            // that have one because views are reused.
            holder.setVisible(R.id.iv_tag, false);
        } else {
            holder.setVisible(R.id.iv_tag, true);
            ImageLoaderUtils.getInstance().displayImage(mContext, (ImageView) holder.getView(R.id.iv_tag), item.getTypeImgUrl());
        }

        // The type must be non-null here; "SPEED" items also show the remaining amount, so 50
        // total with 12 left gives "限量50份,剩余12份", and other types give "限量50份".
        String restText = (item.getType().equals("SPEED") ? "限量" + item.getNumber() + "份,剩余" + item.getRestAmount() + "份" : "限量" + item.getNumber() + "份");
        holder.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_limit, restText)
                .setText(R.id.tv_applied, item.getApplyNum() + "人已申请");

        // The mask runs before the status label, and neither depends on the other.
        updateMask(holder, item);
        updateStatus(holder, item);
    }

    /**
     * get status text
     */
    private String getStatusHint(int status, int timeStamp) {
        String statusStr = "";
        switch (status) {
            case 0:
                //未開始
                statusStr = "还有" + DateTimeUtil.getTimeSpan(System.currentTimeMillis(), timeStamp * 1000L) + "开始";
                break;
        }
        return statusStr;
    }

    /**
     * update mask status
     */
    private void updateMask(BaseViewHolder holder, MerchandiseItem item) {
        // The text is set for every status, so non-zero items clear any countdown left by a
        // recycled card.
        holder.setText(R.id.tv_mask, getStatusHint(item.getStatus(), item.getApplyStartTime()));
        switch (item.getStatus()) {
            case 0:
                //未開始
                holder.setBackgroundRes(R.id.tv_mask, R.drawable.bg_gradient_green);
                break;
            default:
                // A color of 0 is fully transparent, which removes the green gradient from reused
                // cards.
                holder.setBackgroundColor(R.id.tv_mask, 0);
                break;
        }
    }

    /**
     * update status
     */
    private void updateStatus(BaseViewHolder holder, MerchandiseItem item) {
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        holder.setText(R.id.tv_status, item.getStatusDesc());
        // Status 0 is enabled and selected, 1 is enabled but not selected, and 2 or any other
        // value is disabled and not selected.
        switch (item.getStatus()) {
            case 0: {
                tvStatus.setEnabled(true);
                tvStatus.setSelected(true);
                break;
            }
            case 1: {
                tvStatus.setEnabled(true);
                tvStatus.setSelected(false);
                break;
            }
            case 2: {
                tvStatus.setEnabled(false);
                tvStatus.setSelected(false);
            }
            default: {
                tvStatus.setEnabled(false);
                tvStatus.setSelected(false);
                break;
            }
        }
    }
}
