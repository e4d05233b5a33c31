/*
 * Binds each LikeInfo to an item_like_info_card: like count, add time, goods name, and apply count
 * followed by a person suffix, plus a picture loaded with Picasso. Both constructors ignore the
 * Context they receive; binding uses the base adapter's mContext.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.LikeInfo;
import com.nornetia.elohas.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LikeInfoAdapter extends BaseQuickAdapter<LikeInfo> {

    public LikeInfoAdapter(Context context, List<LikeInfo> data) {
        super(R.layout.item_like_info_card, data);
    }

    public LikeInfoAdapter(Context context) {
        super(R.layout.item_like_info_card, null);
    }
    @Override
    protected void convert(BaseViewHolder helper, LikeInfo item) {
        helper.setText(R.id.tv_like_num, item.getNum() + "")
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_title, item.getGoodsName())
                .setText(R.id.tv_apply_num, item.getApplyNum() +"人");
        LogUtils.debug("ImageUrl:" + item.getImgurl());
        // The picture is loaded straight from getImgurl, with no placeholder set and no check for
        // an empty URL.
        Picasso.with(mContext).load(item.getImgurl()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
