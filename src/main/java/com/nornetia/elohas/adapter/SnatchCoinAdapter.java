/*
 * Lists coin records in the point-row layout, showing each record's remark, creation time, and an
 * amount whose sign or wording depends on the record's type.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.SnatchCoinLog;

import java.util.List;

public class SnatchCoinAdapter extends BaseQuickAdapter<SnatchCoinLog> {
    public SnatchCoinAdapter(List<SnatchCoinLog> data) {
        super(R.layout.item_point, data);
    }

    public SnatchCoinAdapter(Context context) {
        super(R.layout.item_point, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, SnatchCoinLog item) {
        holder.setText(R.id.tv_action, item.getRemark())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_point, formatAmount(item, item.getType()));
    }

    /**
     * Picks the text by type. "in" prefixes a plus, so a charge of 5 shows "+5". "out" shows the
     * value as stored. Any other type shows the unknown_status string. A null type throws
     * NullPointerException from the string switch.
     */
    private String formatAmount(SnatchCoinLog item, String type) {
        String amountStr = "";
        switch (type) {
            case "in":
                amountStr = "+" + item.getMoneyCharge();
                break;
            case "out":
                amountStr = item.getMoneyCharge() + "";
                break;
            default:
                amountStr = mContext.getResources().getString(R.string.unknown_status);
                break;
        }
        return amountStr;
    }
}
