/*
 * Binds system messages into message rows with title, content and date. It also shows a detail
 * entry only for messages that carry a link, and sets a read indicator from the message status.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.MessageItem;

import java.util.List;

public class SystemNotificationAdapter extends BaseQuickAdapter<MessageItem> {
    public SystemNotificationAdapter(List<MessageItem> data) {
        super(R.layout.item_message, data);
    }

    public SystemNotificationAdapter(Context context) {
        super(R.layout.item_message, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageItem item) {
        // The detail row tl_todetail is visible only when getLink is neither null nor empty.
        holder.setText(R.id.tv_message_content, item.getContent())
                .setText(R.id.tv_message_date, item.getCreate_at())
                .setText(R.id.tv_message_title, item.getTitle())
                .setVisible(R.id.tl_todetail, !TextUtils.isEmpty(item.getLink()));
        // The indicator is enabled only for status 0 and disabled for every other status value.
        // Setting it on every bind keeps recycled rows correct.
        holder.getView(R.id.iv_message_read).setEnabled(item.getStatus() == 0);

    }
}
