/*
 * Lists HotEstation items as item_estation_simple rows that show only the terminal name. The
 * adapter starts with no data, so items must be supplied afterwards.
 */
package com.nornetia.elohas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.HotEstation;

public class HotEstationAdapter extends BaseQuickAdapter<HotEstation> {

    public HotEstationAdapter() {
        super(R.layout.item_estation_simple, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotEstation item) {
        helper.setText(R.id.tv_termianl_name, item.getTerminalName());
    }
}
