package com.nornetia.elohas.adapter;

import android.text.TextUtils;

import cn.finalteam.toolsfinal.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.api.response.GetExpressInfoResponse;
import com.nornetia.elohas.utils.DateTimeUtil;
import com.nornetia.elohas.view.banner.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * DESCRIPTION: 快递通知适配器
 */

public class ExpressNotifyAdapter extends BaseQuickAdapter<GetExpressInfoResponse.Data> {
    public ExpressNotifyAdapter(List<GetExpressInfoResponse.Data> data) {
        super(R.layout.item_expressnotify, data);
    }

    public ExpressNotifyAdapter() {
        super(R.layout.item_expressnotify, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetExpressInfoResponse.Data item) {
        //头像
        String head = item.getHeadimg();
        CircleImageView civHead = (CircleImageView) holder.getView(R.id.civ_head);
        // An empty head URL shows the placeholder, so a recycled row drops the previous avatar.
        if (!TextUtils.isEmpty(head)) {
            Picasso.with(mContext)
                    .load(head)
                    .error(R.drawable.img_courier_head_placeholder)
                    .placeholder(R.drawable.img_courier_head_placeholder)
                    .into(civHead);
        } else {
            Picasso.with(mContext).cancelRequest(civHead);
            civHead.setImageResource(R.drawable.img_courier_head_placeholder);
        }

        // The unread count and company name are hidden when zero or blank.
        holder.setText(R.id.tv_evaluate, item.getMsg())
                .setText(R.id.tv_courier_name, item.getPostmanName())
                .setText(R.id.tv_num_of_message, String.valueOf(item.getUnRead()))
                .setVisible(R.id.tv_num_of_message, item.getUnRead() > 0)
                .setText(R.id.tv_express_company, item.getCompanyName())
                .setVisible(R.id.tv_express_company, !StringUtils.isEmpty(item.getCompanyName()))
                .setText(R.id.tv_sendtime, formatTime(item.getCreate_at()));
    }

    /**
     * Expects dates in yyyy-MM-dd HH:mm:ss form and returns a relative time text.
     */
    private String formatTime(String date) {
        // Creates an instance that is never used; the calls below are static.
        new DateTimeUtil();
        return DateTimeUtil.getFriendlyTime(DateTimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", date));
    }
}
