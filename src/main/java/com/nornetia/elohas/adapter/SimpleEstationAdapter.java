/*
 * Shows a list of stations, binding only each Estation's terminal name into the simple station row
 * layout.
 */
package com.nornetia.elohas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Estation;

import java.util.List;

public class SimpleEstationAdapter extends BaseQuickAdapter<Estation> {
    public SimpleEstationAdapter(List<Estation> data) {
        super(R.layout.item_estation_simple, data);
    }

    public SimpleEstationAdapter() {
        // Starts empty; data is supplied later through the base adapter.
        super(R.layout.item_estation_simple, null);

    }

    @Override
    protected void convert(BaseViewHolder holder, Estation item) {
        holder.setText(R.id.tv_termianl_name, item.getTerminal_name());

    }
}
