/*
 * Binds each MyFreeGetItem to an item_free_get_card showing the apply time, goods name, total
 * apply count, status text and a picture. Two action links appear only when the item holds the
 * data they need: check logistics needs both an express number and an express code, and check
 * coupon needs a coupon number. Clicking logistics asks QueryUtils to query with the item's
 * express company, number and code; clicking coupon opens the coupon web page from WebConfig.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.activity.BaseActivity;
import com.nornetia.elohas.config.WebConfig;
import com.nornetia.elohas.entity.MyFreeGetItem;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.QueryUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyFreeGetAdapter extends BaseQuickAdapter<MyFreeGetItem> {

    public MyFreeGetAdapter(List<MyFreeGetItem> data) { super(R.layout.item_free_get_card, data); }

    public MyFreeGetAdapter() { super(R.layout.item_free_get_card, null); }

    @Override
    protected void convert(BaseViewHolder helper, final MyFreeGetItem item) {

        helper.setText(R.id.tv_time, item.getApplyTime())// 申请时间
                .setText(R.id.tv_title, item.getGoodsName())// 申请物品名称
                .setText(R.id.tv_apply_num, item.getApplyNum() + "人")// 总在申请的人数
                .setText(R.id.tv_status, item.getStatusDesc());// 兑换状态

        //状态改变时，字体颜色改变
        if (1 == item.getStatus()) {
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_light_orange));
        }
        else {
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_normal_gray));
        }

        //查看物流
        if (!TextUtils.isEmpty(item.getExpressNo()) && !TextUtils.isEmpty(item.getExpressCode())) {
            helper.setVisible(R.id.tv_check_logistics, true);
            helper.setOnClickListener(R.id.tv_check_logistics, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QueryUtils.queryLogistics((BaseActivity) mContext, item.getExpressCompany(), item.getExpressNo(), item.getExpressCode());
                }
            });
        }
        else {
            helper.setVisible(R.id.tv_check_logistics, false);
        }

        //查看卡券
        if (TextUtils.isEmpty(item.getCouponNo())) {
            helper.setVisible(R.id.tv_check_coupon, false);
        }
        else {
            helper.setVisible(R.id.tv_check_coupon, true);
            helper.setOnClickListener(R.id.tv_check_coupon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coupon URL is read when the link is clicked, not when the row is bound.
                    // An empty URL makes the click do nothing.
                    String url = WebConfig.getCouponUrl();
                    if(!TextUtils.isEmpty(url)) {
                        NetUtils.openWebPage(mContext, url, mContext.getResources().getString(R.string.my_coupon_ticket));
                    }
                }
            });
        }

        //设置图片
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            Picasso.with(mContext).load(item.getImgUrl()).into((ImageView)helper.getView(R.id.iv_pic));
        }
        else {
            Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_pic));
            ((ImageView)helper.getView(R.id.iv_pic)).setImageResource(R.drawable.img_placeholder);
        }

    }

    /**
     * Maps status 0, 1 and 2 to their hint strings. Any other value falls back to the same hint as
     * 0.
     */
    private String getStatusHint(int status) {
        String statusHint = null;
        switch (status) {
            case 0:
                statusHint = mContext.getResources().getString(R.string.new_applied_hint);
                break;
            case 1:
                statusHint = mContext.getResources().getString(R.string.win_a_prize);
                break;
            case 2:
                statusHint = mContext.getResources().getString(R.string.new_loser_hint);
                break;
            default:
                statusHint = mContext.getResources().getString(R.string.new_applied_hint);
                break;
        }
        return statusHint;
    }

}
