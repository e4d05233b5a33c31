/*
 * Binds point-history entries into rows of action, creation time and signed point amount. The sign
 * is derived from the entry's type.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.PointHistory;

import java.util.List;

public class PointAdapter extends BaseQuickAdapter<PointHistory> {

    public PointAdapter(List<PointHistory> data) {
        super(R.layout.item_point, data);
    }

    public PointAdapter(Context context) {
        super(R.layout.item_point, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointHistory item) {
        helper.setText(R.id.tv_action, item.getAction())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_point, formatPointText(item, item.getType()));
    }

    /**
     * Builds the point text from the type: "GET" adds a plus sign and "USE" a minus sign, so 20
     * points of type "GET" becomes "+20". Any other type shows the unknown-status string.
     */
    private String formatPointText(PointHistory item, String type) {
        String pointText;

        // Switching on a String needs a non-null type, because a null type throws
        // NullPointerException.
        switch (type) {
            case "GET":
                pointText = "+" + item.getPoint();
                break;
            case "USE":
                pointText = "-" + item.getPoint();
                break;
            default:
                pointText = mContext.getResources().getString(R.string.unknown_status);
                break;
        }

        return pointText;
    }

}
