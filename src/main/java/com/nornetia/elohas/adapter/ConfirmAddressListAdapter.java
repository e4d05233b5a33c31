/*
 * Lists the user's saved addresses for confirmation, marking the one whose id matches the selected
 * id with a check image and flagging addresses that carry a terminal number.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.UserAddress;

import java.util.List;

public class ConfirmAddressListAdapter extends BaseQuickAdapter<UserAddress> {
    private int selectedAddressId;

    /**
     * The selected id stays at its default 0 here, so only an address with id 0 would be marked.
     */
    public ConfirmAddressListAdapter() {
        super(R.layout.item_user_confirm_addresslist, null);
    }

    public ConfirmAddressListAdapter(List<UserAddress> data, int selectedAddressId) {
        super(R.layout.item_user_confirm_addresslist, data);
        this.selectedAddressId = selectedAddressId;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserAddress item) {
        ImageView imageView = (ImageView) holder.getView(R.id.cb_default);
        // Both branches set visibility because a recycled row would otherwise keep the mark from
        // another address.
        if (item.getAddressid() == selectedAddressId) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // City, area and street are joined with no separator, and the station icon shows only for
        // a non-null, non-empty terminal number.
        holder.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_phonenum, item.getPhone())
                .setText(R.id.tv_address, item.getCityName() + item.getAreaName() + item.getAddress())
                .setVisible(R.id.iv_is_estation, !TextUtils.isEmpty(item.getTerminal_no())); // 是否有e站
    }
}
