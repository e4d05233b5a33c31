/*
 * Shows courier messages with the parcel number, location, delivery time and message time, and
 * switches between a rate button and a view-rating button depending on whether the item was rated.
 */
package com.nornetia.elohas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CourierMsgBean;

import java.util.List;

public class CourierMsgListAdapter extends BaseQuickAdapter<CourierMsgBean> {
    public CourierMsgListAdapter(List<CourierMsgBean> data) {
        super(R.layout.item_courier_msg, data);
    }

    public CourierMsgListAdapter() {
        super(R.layout.item_courier_msg, null);
    }


    @Override
    protected void convert(BaseViewHolder holder, CourierMsgBean item) {
        holder.setText(R.id.tv_package_id, item.getExpressNo())
                .setText(R.id.tv_address, item.getLocation())
                .setText(R.id.tv_time, item.getDeliveryTime())
                .setText(R.id.tv_msg_time, item.getCreateTime());

        // Exactly one of the two buttons is visible, and both are set each time because rows are
        // recycled.
        if (item.isRate()) {
            holder.setVisible(R.id.btn_rate, false);
            holder.setVisible(R.id.btn_check_rate, true);
        } else {
            holder.setVisible(R.id.btn_rate, true);
            holder.setVisible(R.id.btn_check_rate, false);
        }
    }
}
