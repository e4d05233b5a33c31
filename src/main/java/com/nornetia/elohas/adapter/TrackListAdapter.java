/*
 * Renders a timeline of TrackBean entries whose item type chooses the row style. TYPE_FIRST has
 * its own layout. TYPE_MIDDLE and TYPE_LAST share the middle layout and differ only in whether the
 * bottom line is drawn. Every type shows the same time, day and message fields.
 */
package com.nornetia.elohas.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.TrackBean;
import com.nornetia.elohas.utils.DateTimeUtil;

import java.util.List;

public class TrackListAdapter extends BaseMultiItemQuickAdapter<TrackBean> {

    /**
     * Values the beans' item type must return. A bean with any other type is not registered with a
     * layout here.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_LAST = 3;

    public TrackListAdapter(List<TrackBean> data) {
        super(data);
        addItemType(TYPE_FIRST, R.layout.item_track_first);
        addItemType(TYPE_MIDDLE, R.layout.item_track_middle);
        // TYPE_LAST reuses item_track_middle; its row differs from a middle row only through the
        // bottom line toggled in convert.
        addItemType(TYPE_LAST, R.layout.item_track_middle);

    }

    public TrackListAdapter() {
        super(null);
        addItemType(TYPE_FIRST, R.layout.item_track_first);
        addItemType(TYPE_MIDDLE, R.layout.item_track_middle);
        addItemType(TYPE_LAST, R.layout.item_track_middle);

    }

    @Override
    protected void convert(BaseViewHolder holder, TrackBean item) {
        // Dispatches on the holder's view type. Each row shows getTime as HH:mm, the day from
        // getTime parsed with the full date-time pattern then passed to formatDay, and the
        // message.
        switch (holder.getItemViewType()) {
            case TYPE_FIRST:
                holder.setText(R.id.tv_time, DateTimeUtil.formatTime("HH:mm", item.getTime()))
                        .setText(R.id.tv_day, DateTimeUtil.formatDay(DateTimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", item.getTime())))
                        .setText(R.id.tv_msg, item.getMsg());

                break;
            case TYPE_MIDDLE:
                holder.setText(R.id.tv_time, DateTimeUtil.formatTime("HH:mm", item.getTime()))
                        .setText(R.id.tv_day, DateTimeUtil.formatDay(DateTimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", item.getTime())))
                        .setText(R.id.tv_msg, item.getMsg())
                        .setVisible(R.id.v_bottom_line, true);

                break;
            case TYPE_LAST:
                holder.setText(R.id.tv_time, DateTimeUtil.formatTime("HH:mm", item.getTime()))
                        .setText(R.id.tv_day, DateTimeUtil.formatDay(DateTimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", item.getTime())))
                        .setText(R.id.tv_msg, item.getMsg())
                        .setVisible(R.id.v_bottom_line, false);

                break;
            default:
                // Rows of unknown type are left exactly as inflated.
                break;
        }
    }
}
