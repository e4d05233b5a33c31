/*
 * Shows a praise message row with the commenter's avatar, name and creation time. Picasso is given
 * the context field, which is set only by the Context constructor; the list constructor leaves
 * that field unset.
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

public class MessageCommentPraiseAdapter  extends BaseQuickAdapter<MessageItem> {

    private Context context;

    public MessageCommentPraiseAdapter(List<MessageItem> data) {
        super(R.layout.item_message_praises, data);
    }

    public MessageCommentPraiseAdapter(Context context) {
        super(R.layout.item_message_praises, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageItem item) {
        // A non-empty avatar URL is loaded with the orange default head used as both placeholder
        // and error image. An empty URL sets that same icon directly, so a recycled row does not
        // keep another user's avatar.
        if (!TextUtils.isEmpty(item.getCmtUicon())) {

            Picasso.with(context).load(item.getCmtUicon()).error(R.drawable.icon_head_orange)
                    .placeholder(R.drawable.icon_head_orange).into((ImageView) helper.itemView.findViewById(R.id.civ_message_from_user));
        } else {
            ((ImageView)helper.itemView.findViewById(R.id.civ_message_from_user))
                    .setImageResource(R.drawable.icon_head_orange);
        }

        helper
                .setText(R.id.tv_username, item.getCmtUname())
                .setText(R.id.tv_createtime, item.getCreate_at());
    }

}
