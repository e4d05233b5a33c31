/*
 * Binds purchase items into a grid cell showing the short name, the progress as a percentage and
 * on a bar, and the image. Every item uses one layout.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.OnePieceBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 一元购商品的方格列表
 */

public class OnePieceSquareAdapter extends BaseQuickAdapter<OnePieceBean> {

    public OnePieceSquareAdapter(List<OnePieceBean> data) {
        super(R.layout.item_one_piece_square, data);

    }

    public OnePieceSquareAdapter() {
        super(R.layout.item_one_piece_square, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnePieceBean item) {
        // The same progress value feeds both the text (for example 70 becomes "70%") and the bar.
        helper.setText(R.id.tv_name, item.getShortName()).
                setText(R.id.tv_progress, item.getProgress() + "%")
                .setProgress(R.id.pb_announce, item.getProgress());

        if (!TextUtils.isEmpty(item.getImgUrl())) {
            Picasso.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_pic));
        } else {
            // With no URL, any pending load for this recycled view is cancelled before the
            // placeholder is set.
            Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_pic));
            ((ImageView) helper.getView(R.id.iv_pic)).setImageResource(R.drawable.img_placeholder);
        }
    }
}
