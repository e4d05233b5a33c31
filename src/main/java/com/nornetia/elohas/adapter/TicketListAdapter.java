/*
 * Draws ticket cards with title, condition, an image and either a status label or a validity line.
 * Status code 0 selects the validity line; codes 1 to 3 and unknown codes select the label.
 * getStatusText turns the numeric status into a localized string.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Ticket;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TicketListAdapter extends BaseQuickAdapter<Ticket> {
    public TicketListAdapter(List<Ticket> data) {
        super(R.layout.item_ticket_card, data);
    }

    public TicketListAdapter() {
        super(R.layout.item_ticket_card, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Ticket item) {
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_condition, item.getCondition())
                .setText(R.id.tv_status, getStatusText(item.getStatus()));
        // Both branches set both views because holders are recycled. Status 0 hides the label and
        // shows the validity_time_to text followed by getEndTime as returned. Every other status
        // shows the label and hides the validity line.
        if (item.getStatus() == 0) {
            holder.setVisible(R.id.tv_status, false);
            holder.setVisible(R.id.tv_validate_time, true);
            holder.setText(R.id.tv_validate_time, mContext.getResources().getString(R.string.validate_time_to)
                    + item.getEndTime());
        } else {
            holder.setVisible(R.id.tv_status, true);
            holder.setVisible(R.id.tv_validate_time, false);
        }
        // With no business image any pending load is cancelled and the ImageView shows the default
        // card picture.
        if (!TextUtils.isEmpty(item.getBussHead())) {
            Picasso.with(mContext).load(item.getBussHead())
                    .placeholder(R.drawable.icon_card_default)
                    .into((ImageView) holder.getView(R.id.iv_pic));
        } else {
            ImageView pic = (ImageView) holder.getView(R.id.iv_pic);
            Picasso.with(mContext).cancelRequest(pic);
            pic.setImageResource(R.drawable.icon_card_default);
        }
    }

    /**
     * Maps 0 to not_used, 1 to used, 2 to not_start and 3 to expired; any other value gives
     * unknown_status. The result goes into tv_status even when status 0 then hides that view.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 0:
                statusText = mContext.getResources().getString(R.string.not_used);
                break;
            case 1:
                statusText = mContext.getResources().getString(R.string.used);
                break;
            case 2:
                statusText = mContext.getResources().getString(R.string.not_start);
                break;
            case 3:
                statusText = mContext.getResources().getString(R.string.expired);
                break;
            default:
                statusText = mContext.getResources().getString(R.string.unknown_status);
        }
        return statusText;
    }
}
