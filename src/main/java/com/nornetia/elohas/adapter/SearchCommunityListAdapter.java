/*
 * Fills search-result rows from Baidu map PoiInfo results, putting each point's name in the
 * company text view and its address in the location view.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;

import java.util.List;

public class SearchCommunityListAdapter extends BaseQuickAdapter<PoiInfo> {
    public SearchCommunityListAdapter(List<PoiInfo> data) {
        super(R.layout.item_search_community, data);
    }

    public SearchCommunityListAdapter(Context context) {
        // Starts with no data; rows appear once data is supplied through the base adapter.
        super(R.layout.item_search_community, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiInfo item) {
        // Uses PoiInfo's public name and address fields exactly as returned by the search.
        holder
                .setText(R.id.tv_company, item.name)
                .setText(R.id.tv_location, item.address);
    }
}
