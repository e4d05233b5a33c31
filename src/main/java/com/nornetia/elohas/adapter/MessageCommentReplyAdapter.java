/*
 * Shows a comment notification row: the commenter's avatar, an action tip, optionally the reply
 * text, then the commenter's name and the creation time. The type_desc field picks the layout:
 * "LIKE" shows a liked tip with the reply text hidden, and "REPLY" shows a replied tip with the
 * reply content. As in the praise adapter, Picasso is given the context field, which is set only
 * by the Context constructor.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.MessageItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageCommentReplyAdapter extends BaseQuickAdapter<MessageItem> {

    private Context context;

    public MessageCommentReplyAdapter(List<MessageItem> data) {
        super(R.layout.item_message_comments, data);
    }

    public MessageCommentReplyAdapter(Context context) {
        super(R.layout.item_message_comments, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageItem item) {
        // The avatar comes from getCmtUicon with the orange head as placeholder and error image;
        // an empty URL sets that icon directly.
        if (!TextUtils.isEmpty(item.getCmtUicon())) {
            Picasso.with(context).load(item.getCmtUicon()).error(R.drawable.icon_head_orange)
                    .placeholder(R.drawable.icon_head_orange).into((ImageView) helper.itemView.findViewById(R.id.civ_message_from_user));
        } else {
            ((ImageView)helper.itemView.findViewById(R.id.civ_message_from_user))
                    .setImageResource(R.drawable.icon_head_orange);
        }

        // LIKE hides the reply content and REPLY shows it; any other type leaves both views as they were.
        if ("LIKE".equals(item.getType_desc())) {
            helper
                    .setText(R.id.default_tip, "赞了你的评论")
                    .setVisible(R.id.tv_reply_content, false);
        }
        else if ("REPLY".equals(item.getType_desc())) {
            helper
                    .setText(R.id.default_tip, "回复了你的评论")
                    .setVisible(R.id.tv_reply_content, true)
                    .setText(R.id.tv_reply_content, item.getContent());
        }

        // The name and time are set for every row, whatever the type_desc.
        helper
                .setText(R.id.tv_username, item.getCmtUname())
                .setText(R.id.tv_createtime, item.getCreate_at());
    }

}
