/*
 * Binds the platforms a user can import packages from. Each row shows the platform's name, a logo
 * chosen by local and bound state, and either the bound account's nickname or an unbound label.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.BindPlatformBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PackageImportAdapter extends BaseQuickAdapter<BindPlatformBean> {

    public PackageImportAdapter(List<BindPlatformBean> data) {
        super(R.layout.item_package_import, data);
    }

    public PackageImportAdapter() {
        super(R.layout.item_package_import, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindPlatformBean item) {
        helper.setText(R.id.tv_merchandise, item.getNameCn());
        // No logo is loaded when the item's logo URL is empty.
        if (!TextUtils.isEmpty(item.getLogo())) {

            // A local entry shows a bundled icon through Glide instead of a remote logo.
            if (item.isLocal()) {
                Glide.with(mContext).load(R.drawable.icon_more_round).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
            } else {
                // A bound platform uses its bound-state logo URL, and an unbound one uses the
                // ordinary logo URL.
                if (item.isBind()) {
                    Picasso.with(mContext).load(item.getBindedLogo()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
                } else {
                    Picasso.with(mContext).load(item.getLogo()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.iv_img));
                }
            }
        }

        // The status line shows the bound account's nickname, or the unbound string resource when
        // not bound.
        if (item.isBind()) {
            helper.setText(R.id.tv_status, item.getNickname());
        } else {
            helper.setText(R.id.tv_status, mContext.getString(R.string.unbound));
        }
    }
}
