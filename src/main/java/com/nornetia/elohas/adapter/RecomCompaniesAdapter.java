/*
 * Binds each recommended company to a row showing its picture and express name, loading the
 * picture over the network with Picasso.
 */
package com.nornetia.elohas.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.RecomCompany;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecomCompaniesAdapter extends BaseQuickAdapter<RecomCompany> {
    public RecomCompaniesAdapter() {
        super(R.layout.item_recomcompany, null);
    }

    public RecomCompaniesAdapter(List<RecomCompany> data) {
        super(R.layout.item_recomcompany, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecomCompany item) {
        // A null or empty picture URL takes the else branch. There, any pending Picasso request on
        // this recycled ImageView is cancelled so a late load cannot overwrite the row, and the
        // placeholder is set directly.
        if (item.getExpressPic() != null && item.getExpressPic().length() > 0){
            Picasso.with(mContext)
                    .load(item.getExpressPic())
                    .placeholder(R.drawable.img_placeholder)
                    .into((ImageView) holder.getView(R.id.iv_company_pic));
        }else {
            ImageView companyPic = (ImageView) holder.getView(R.id.iv_company_pic);
            Picasso.with(mContext).cancelRequest(companyPic);
            companyPic.setImageResource(R.drawable.img_placeholder);
        }

        holder.setText(R.id.tv_company, item.getExpressName());
    }

}
