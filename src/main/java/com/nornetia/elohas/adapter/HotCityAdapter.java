/*
 * Shows each CityWithPinyin as an item_hot_city row whose only content is the city name. The
 * Context constructor ignores its argument and starts with no data.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CityWithPinyin;

import java.util.List;

public class HotCityAdapter extends BaseQuickAdapter<CityWithPinyin> {

    public HotCityAdapter(List<CityWithPinyin> data) {
        super(R.layout.item_hot_city, data);
    }

    public HotCityAdapter(Context context) {
        super(R.layout.item_hot_city, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityWithPinyin item) {
        helper.setText(R.id.tv_city, item.getName());
    }
}
