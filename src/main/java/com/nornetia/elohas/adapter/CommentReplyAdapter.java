/*
 * Binds comment replies into item_comment_reply rows, one row per reply, through the quick
 * adapter's convert callback.
 */
package com.nornetia.elohas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CommentReply;

import java.util.List;

/**
 * DESCRIPTION:用来走评论的adapter
 */

public class CommentReplyAdapter extends BaseQuickAdapter<CommentReply> {
    public CommentReplyAdapter() {
        super(R.layout.item_comment_reply, null);
    }

    public CommentReplyAdapter(List<CommentReply> data) {
        super(R.layout.item_comment_reply, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentReply item) {
        // The user name gets a trailing colon and sits in its own view beside the reply text, so a
        // name "A" shows as "A:".
        holder.setText(R.id.tv_user_name, item.getUserName() + ":")
                .setText(R.id.tv_comment, item.getContent());
    }
}
