/*
 * Fills square trial product tiles with an image, an optional badge, a short name and the
 * applicant count, loading images the same way as the list card.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.MerchandiseItem;
import com.nornetia.elohas.utils.ImageLoaderUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FreeGetSquareAdapter extends BaseQuickAdapter<MerchandiseItem> {
    public FreeGetSquareAdapter(List<MerchandiseItem> data) {
        super(R.layout.item_free_get_square, data);
    }

    public FreeGetSquareAdapter() {
        super(R.layout.item_free_get_square, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MerchandiseItem item) {
        //设置商品示例图
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            Picasso.with(mContext)
                    .load(item.getImgUrl())
                    .placeholder(R.drawable.img_placeholder)   //占位图片
                    .into((ImageView) holder.getView(R.id.iv_pic));
        } else {
            // A pending load for this recycled tile is cancelled before the placeholder is set, so
            // it cannot overwrite it.
            Picasso.with(mContext).cancelRequest((ImageView) holder.getView(R.id.iv_pic));
            ((ImageView) holder.getView(R.id.iv_pic)).setImageResource(R.drawable.img_placeholder);
        }

        //设置图标
        if (TextUtils.isEmpty(item.getTypeImgUrl())) {
            // The badge's visibility is set in both branches so a reused tile does not keep the
            // previous item's badge.
            holder.setVisible(R.id.iv_tag, false);
        } else {
            holder.setVisible(R.id.iv_tag, true);
            ImageLoaderUtils.getInstance().displayImage(mContext, (ImageView) holder.getView(R.id.iv_tag), item.getTypeImgUrl());
        }

        // The applicant count is joined to an empty string so setText gets text rather than a
        // number.
        holder.setText(R.id.tv_name, item.getShortName())
                .setText(R.id.tv_apply_num, item.getApplyNum() + "");
    }
}
