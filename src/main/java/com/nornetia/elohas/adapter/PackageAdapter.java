/*
 * Binds tracked packages into list rows: a title, the latest tracking message and the carrier plus
 * number. It also shows a picture, an icon for the source type, and a status label. The status
 * label appears only for certain request types, and its text and colour come from the package's
 * status code.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.PackageBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PackageAdapter extends BaseQuickAdapter<PackageBean> {

    public PackageAdapter(List<PackageBean> data) {
        super(R.layout.item_package, data);
    }

    public PackageAdapter() {
        super(R.layout.item_package, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageBean item) {
        // With no order title, the title falls back to the express name followed by the package
        // suffix.
        if (TextUtils.isEmpty(item.getOrderTitle())) {
            helper.setText(R.id.tv_title, item.getExpressName() + "包裹");
        } else {
            helper.setText(R.id.tv_title, item.getOrderTitle());
        }
        helper.setText(R.id.tv_express_msg, item.getTrackMsg())
                .setText(R.id.tv_express_code, item.getExpressName() + ":" + item.getExpressNo());

        // The picture prefers the order image, then the express image. With neither, the
        // placeholder is shown after any pending load is cancelled.
        if (!TextUtils.isEmpty(item.getOrderPic())) {
            Picasso.with(mContext).load(item.getOrderPic()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
        } else if (!TextUtils.isEmpty(item.getExpressPic())) {
            Picasso.with(mContext).load(item.getExpressPic()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
        } else {
            Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_img));
            ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.img_placeholder);
        }

        // Source types 1 and 2 each load a fixed bundled icon. Any other value hides the icon
        // view.
        switch (item.getSourceType()) {

            case 1:
                helper.setVisible(R.id.iv_icon, true);
                Glide.with(mContext).load(R.drawable.icon_taobao_small).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_icon));
                break;

            case 2:
                helper.setVisible(R.id.iv_icon, true);
                Glide.with(mContext).load(R.drawable.icon_jd_small).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_icon));
                break;

            default:
                helper.setVisible(R.id.iv_icon, false);
                break;
        }

        // The status is shown only on the all list or one that holds both the unshipped and
        // unsigned filters; cached packages carry no request type.
        String type = item.getReqType();

        // "all" shows the status. So does any type containing both "unshiped" and "unsigned", such
        // as "unshiped,unsigned". A type with only one of them, or a null type, hides it.
        if ("all".equals(type) || (type != null && type.contains("unshiped") && type.contains("unsigned"))) {

            helper.setVisible(R.id.tv_status, true);
            // Yellow is set before the switch so a recycled row that showed grey for status 3 is
            // reset. Status 3 then overrides it.
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.line_yellow));

            switch (item.getStatus()) {
                case 1:
                    helper.setText(R.id.tv_status, "未发货");
                    break;

                case 2:
                    helper.setText(R.id.tv_status, "待签收");
                    break;

                case 3:
                    helper.setText(R.id.tv_status, "已签收");
                    // Signed packages (status 3) use the grey text colour rather than yellow.
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_normal_gray));
                    break;
            }

        } else {
            helper.setVisible(R.id.tv_status, false);
        }
    }
}
