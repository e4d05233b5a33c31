/*
 * Supplies category icons to an AdapterView. Each IconBean becomes an item_home_action view with a
 * title and a square icon sized from the screen width. The adapter owns its own list: setItems and
 * addItems copy the non-null entries from the caller's list and then refresh the view, while
 * clearItems empties the list without refreshing. getView reuses convertView through a ViewHolder
 * stored in the view's tag.
 */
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

public class HomeCategoryAdapter extends BaseAdapter {
    Context context;

    ArrayList<IconBean> items;

    public HomeCategoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Replaces all contents: it clears the list, then copies each non-null entry, so later changes
     * to the caller's list have no effect here. A null argument throws in the loop.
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

    /**
     * Appends non-null entries after the existing ones; duplicates are kept.
     */
    public void addItems(ArrayList<IconBean> items) {
        for (IconBean item: items) {
            if (item != null) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Callers must notify the adapter themselves after this, because no notifyDataSetChanged is
     * sent here.
     */
    public void clearItems() {
        items.clear();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so an id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the layout is inflated and its child views are cached in a ViewHolder set
        // as the tag. A recycled view reads the holder back instead of searching for its children
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_action, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        IconBean icon = items.get(position);
        String title = icon.getTitle();

        LogUtils.debug("use PhoneScreen.WIDTH: " + PhoneScreen.screenWidth);
        // The icon side is one ninth of the screen width; for example, 1080 px gives a 120 px
        // square. While PhoneScreen.screenWidth is still 0, the icon gets zero size.
        int size = PhoneScreen.screenWidth / 9;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        holder.iconView.setLayoutParams(iconParams);
        holder.categoryView.setText(title);
        String iconUrl = icon.getIconUrl();
        if(!TextUtils.isEmpty(iconUrl)) {
            Picasso.with(context.getApplicationContext()).load(iconUrl).placeholder(R.drawable.img_placeholder).into(holder.iconView);
        }else {
            // For an empty URL, any pending Picasso load on this recycled ImageView is cancelled
            // before the placeholder is set, so an earlier item's image cannot arrive later and
            // replace it.
            Picasso.with(context.getApplicationContext()).cancelRequest(holder.iconView);
            holder.iconView.setImageResource(R.drawable.img_placeholder);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        TextView categoryView;
    }

}
