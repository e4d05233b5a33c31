/*
 * Builds the pages for a ViewPager of recommended goods, creating every view up front in the
 * constructor and keeping them in a list. With more than one goods the list wraps: a copy of the
 * last goods comes first, then every goods in order, then a copy of the first, so each end page
 * repeats the opposite end. instantiateItem and destroyItem only attach and detach these prebuilt
 * views. Tapping a page shows that goods' prompt as a toast.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.RecommendedGoods;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeRecGoodsPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    public HomeRecGoodsPagerAdapter(Context context, ArrayList<RecommendedGoods> homeGoodsBeans) {
        this.context = context;
        // For example, goods [A, B, C] give pages [C, A, B, C, A] and a count of 5. A single goods
        // [A] gives only [A], because the wrap copies are added only when there is more than one
        // goods.
        if (homeGoodsBeans != null) {
            views = new LinkedList<>();
            // 第一个页面为最后一个商品
            final RecommendedGoods lastBean = homeGoodsBeans.get(homeGoodsBeans.size() - 1);
            views.add(createItemView(lastBean));

            if (homeGoodsBeans.size() > 1) {
                for (RecommendedGoods bean : homeGoodsBeans) {
                    views.add(createItemView(bean));
                }

                // 最后一个页面为第一个商品
                final RecommendedGoods firstBean = homeGoodsBeans.get(0);
                views.add(createItemView(firstBean));
            }
        }
    }

    @Override
    public int getCount() {
        // The count covers every prebuilt view, including the two wrap copies when present.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A prebuilt view may still be attached to a parent from an earlier use, and a view can
        // have only one parent, so it is detached before being added to the container.
        ViewGroup parentVG = (ViewGroup) view.getParent();
        if (parentVG != null) {
            parentVG.removeView(view);
        }else {
            LogUtils.debug("Null parentVG");
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view; it stays in the list and is reattached by the next
        // instantiateItem for that position.
        container.removeView(views.get(position));
    }

    /**
     * Inflates one page and fills in the image, title, prompt, and real and original prices, each
     * price prefixed with the yen sign. An empty image URL shows the placeholder instead of
     * starting a load.
     */
    protected View createItemView(final RecommendedGoods bean) {
        View view = View.inflate(context, R.layout.item_home_rec_goods, null);
        ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        if (TextUtils.isEmpty(bean.getGoodsImg())) {
            ivPic.setImageResource(R.drawable.img_placeholder);
        }else {
            Picasso.with(context.getApplicationContext()).load(bean.getGoodsImg()).placeholder(R.drawable.img_placeholder).into(ivPic);
        }
        tvTitle.setText(bean.getTitle());
        tvDesc.setText(bean.getPrompt());
        tvPrice.setText("￥" + bean.getRealPrice());
        tvOriginalPrice.setText("￥" + bean.getOriginalPrice());
        // Strikes through the original price, keeping the paint's other flags.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(context.getApplicationContext(), bean.getPrompt());
            }
        });

        return view;
    }
}
