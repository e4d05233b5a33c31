/*
 * Shows rating tags as bordered text chips, each labelled with the tag name and its count.
 */
package com.nornetia.elohas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.RateTag;

import java.util.List;

public class UserImpressionAdapter extends BaseQuickAdapter<RateTag> {

    public UserImpressionAdapter(List<RateTag> data) {
        super(R.layout.item_text_with_border, data);
    }

    public UserImpressionAdapter() {
        super(R.layout.item_text_with_border, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, RateTag item) {
        // Name and count are joined by one space, so a tag counted 3 shows its name followed by "
        // 3".
        holder.setText(R.id.tv_user_impression, item.getTag() + " " + item.getTagNum());
        holder.setText(R.id.tv_user_impression, item.getTag() + " " + item.getTagNum());
    }

}
