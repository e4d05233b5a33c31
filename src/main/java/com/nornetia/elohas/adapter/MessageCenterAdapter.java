package com.nornetia.elohas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.MessageCenterItem;

import java.util.List;

/**
 * Message-category card with an icon, a description and an unread badge.
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterItem> {

    public MessageCenterAdapter(List<MessageCenterItem> data) {
        super(R.layout.item_message_center_card, data);
    }

    public MessageCenterAdapter(Context context) {
        super(R.layout.item_message_center_card, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageCenterItem item) {
        helper
                .setImageResource(R.id.iv_img, item.getTitle_img())
                .setText(R.id.tv_message_type, item.getDescription());

        // Zero hides the badge, 99 and above shows "99+" in smaller text, and anything else shows
        // the count.
        if (item.getNumOfMessages() == 0) {
            helper.setVisible(R.id.tv_num_of_message, false);
        }
        else if (item.getNumOfMessages() >= 99) {
            TextView tv = helper.getView(R.id.tv_num_of_message);
            tv.setVisibility(View.VISIBLE);
            // The smaller text size is set only in the 99+ branch, so a recycled view can keep it
            // when it later shows a smaller count.
            tv.setTextSize(8.6f);
            tv.setText("99+");
        }
        else {
            helper.setVisible(R.id.tv_num_of_message, true)
                  .setText(R.id.tv_num_of_message, String.valueOf(item.getNumOfMessages()));
        }

    }

}
