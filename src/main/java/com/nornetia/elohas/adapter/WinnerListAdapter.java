/*
 * Binds each Winner to an item_winner row. The address and username go into two text views, and
 * the head image is loaded into iv_head through Picasso.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Winner;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WinnerListAdapter extends BaseQuickAdapter<Winner> {

    public WinnerListAdapter(List<Winner> data) {
        super(R.layout.item_winner, data);
    }

    public WinnerListAdapter() {
        // Starts with no list of its own. Items are supplied later through the base adapter.
        super(R.layout.item_winner, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Winner  item) {
        holder.setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_name, item.getUsername());

        // The avatar is loaded only when a head image URL is present. An empty URL shows the
        // gray placeholder instead.
        if (!TextUtils.isEmpty(item.getHeadimg())){
            // While the URL loads, Picasso shows icon_head_gray in the reused row's image view.
            Picasso.with(mContext)
                    .load(item.getHeadimg())
                    .placeholder(R.drawable.icon_head_gray)
                    .into((ImageView) holder.getView(R.id.iv_head));
        } else {
            ImageView head = holder.getView(R.id.iv_head);
            // Rows are reused, so any load still pending for an earlier item is cancelled first.
            // Otherwise it could finish later and replace the placeholder with that item's avatar.
            Picasso.with(mContext).cancelRequest(head);
            head.setImageResource(R.drawable.icon_head_gray);
        }
    }
}
