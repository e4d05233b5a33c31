/*
 * Lists map search points of interest by their name, reusing the city row layout with its letter
 * header hidden.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;

import java.util.List;

public class CommunityListAdapter extends BaseQuickAdapter<PoiInfo> {
    public CommunityListAdapter(List<PoiInfo> data) {
        super(R.layout.item_city, data);
    }

    public CommunityListAdapter(Context context) {
        // Starts the list with no data, and the context argument is not kept.
        super(R.layout.item_city, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiInfo item) {
        // The header is hidden on every bind because these entries have no letter grouping.
        holder.setText(R.id.tv_company, item.name)
                .setVisible(R.id.catalog, false);
    }
}
