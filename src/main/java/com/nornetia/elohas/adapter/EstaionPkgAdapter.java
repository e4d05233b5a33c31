/*
 * Lists parcels held at pickup stations, filling item_estation_package rows from each Express
 * entry.
 */
package com.nornetia.elohas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.Express;

import java.util.List;

/**
 * DESCRIPTION: 用来装e站取件包裹的adapter
 */

public class EstaionPkgAdapter extends BaseQuickAdapter<Express> {

    public EstaionPkgAdapter() {
        super(R.layout.item_estation_package, null);
    }

    public EstaionPkgAdapter(List<Express> data) {
        super(R.layout.item_estation_package, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Express item) {
        // Four text fields are filled: station name, company name, stored date and status
        // description, each from the matching getter.
        holder.setText(R.id.tv_e_station, item.getStationName())
                .setText(R.id.tv_express, item.getCompanyName())
                .setText(R.id.tv_time, item.getStoredDate())
                .setText(R.id.tv_status, item.getStatusDesc());
    }
}
