package com.nornetia.elohas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.config.PhoneScreen;
import com.nornetia.elohas.entity.IconBean;
import com.nornetia.elohas.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid-style adapter for home category icons; null entries are dropped when items are set or
 * added.
 */
public class HomeCategoryAdapter extends BaseAdapter {
    Context context;

    ArrayList<IconBean> items;

    public HomeCategoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Replaces the whole list; a null argument throws, while null elements are skipped.
     */
    public void setItems(ArrayList<IconBean> items) {
        this.items.clear();
        for (IconBean item : items) {
            if (item != null) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public IconBean getIcon(int position) {
        return items.get(position);
    }

    public void addItems(ArrayList<IconBean> items) {
        for (IconBean item: items) {
            if (item != null) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view, so the caller must refresh the display afterwards.
     */
    public void clearItems() {
        items.clear();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Standard view recycling: a new row is inflated only when no convertView is given, and
        // its holder is kept in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_home_action, null);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.categoryView = (TextView) view.findViewById(R.id.tv_category);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        IconBean entity = items.get(i);
        String str = entity.getTitle();

        LogUtils.debug("use PhoneScreen.WIDTH: " + PhoneScreen.screenWidth);
        // The icon is a square one ninth of the screen width, e.g. 1080 px wide gives 120 x 120
        // px; a width of zero gives a zero-size icon.
        int size = PhoneScreen.screenWidth / 9;
        LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(size, size);
        holder.iconView.setLayoutParams(pLayout);
        holder.categoryView.setText(str);
        String iconUrl = entity.getIconUrl();
        // An empty URL shows the placeholder so a recycled row does not keep an old icon.
        if(!TextUtils.isEmpty(iconUrl)) {
            Picasso.with(context.getApplicationContext()).load(iconUrl).placeholder(R.drawable.img_placeholder).into(holder.iconView);
        }else {
            Picasso.with(context.getApplicationContext()).cancelRequest(holder.iconView);
            holder.iconView.setImageResource(R.drawable.img_placeholder);
        }
        return view;
    }

    class ViewHolder {
        ImageView iconView;
        TextView categoryView;
    }

}
