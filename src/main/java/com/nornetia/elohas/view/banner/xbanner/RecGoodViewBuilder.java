/*
 * Builds one recommended-goods view for a banner page from a list of RecommendedGoods entries.
 * getView wraps the position around the list to choose the entry, inflates the item layout and
 * loads the picture or a placeholder. It shows the title, the prompt and both prices, with the
 * original price struck through, and makes the item open its detail link when it has one.
 */
package com.nornetia.elohas.view.banner.xbanner;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.RecommendedGoods;
import com.nornetia.elohas.utils.NetUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecGoodViewBuilder implements IBuildView {

    Context context;


    public RecGoodViewBuilder(Context context) {
        this.context = context;
    }

    @Override
    public View getView(List<? extends Object> list, int position) {
        // The position wraps the same way as in the news builder: with 4 entries, position 9
        // selects index 1. The list must not be empty.
        final RecommendedGoods goods = (RecommendedGoods) list.get(position % list.size());

        View view = View.inflate(context, R.layout.item_home_rec_goods, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_original_price = (TextView) view.findViewById(R.id.tv_original_price);

        if (TextUtils.isEmpty(goods.getGoodsImg())){
            iv_pic.setImageResource(R.drawable.img_placeholder);
        }else{
            Picasso.with(context.getApplicationContext()).load(goods.getGoodsImg()).placeholder(R.drawable.img_placeholder).into(iv_pic);
        }

        tv_title.setText(goods.getTitle());
        tv_desc.setText(goods.getPrompt());
        tv_price.setText("\uffe5" + goods.getRealPrice());
        tv_original_price.setText("\uffe5" + goods.getOriginalPrice());
        // OR-ing in the strike-through flag keeps whatever flags the paint already has instead of
        // replacing them.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a detail link ignore taps.
                if (!TextUtils.isEmpty(goods.getDetaillink())){
                    NetUtils.openWebPage(context, goods.getDetaillink(), goods.getTitle());
                }
            }
        });

        return view;
    }
}
