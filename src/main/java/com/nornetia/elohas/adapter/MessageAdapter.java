/*
 * Shows MessageItem rows with a title, a date taken from create_at, and the content. A marker
 * view's enabled state reflects the message status.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.MessageItem;

import java.util.List;

public class MessageAdapter  extends BaseQuickAdapter<MessageItem> {

    public MessageAdapter() {
        super(R.layout.item_message, null);
    }

    public MessageAdapter(Context context, List<MessageItem> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageItem item) {

        // The date is the text before the first space in create_at, with dashes turned into
        // slashes; for example, "Y-M-D h:m" becomes "Y/M/D".
        String[] create_at = item.getCreate_at().split(" ");
        helper.setText(R.id.tv_message_title, item.getTitle())
                .setText(R.id.tv_message_date, create_at[0].replaceAll("-", "/"))
                .setText(R.id.tv_message_content, item.getContent());

        // The read marker is enabled only when status is 0 and disabled for any other status.
        helper.getView(R.id.iv_message_read).setEnabled(item.getStatus() == 0 ? true : false);

    }

}
