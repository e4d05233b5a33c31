/*
 * Backs a ListView of cities grouped by the first letter of their pinyin, inflating item_city rows
 * and reusing them through a ViewHolder kept in each row's tag. For each row, getView takes the
 * row's initial from getSectionForPosition and the first row with that initial from
 * getPositionForSection, and shows the letter header only on that first row, so each group gets a
 * single header. setCities swaps the list and refreshes the view, while setCitiesWithoutNotify
 * swaps it and leaves the refresh to the caller.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.CityWithPinyin;

import java.util.List;
import java.util.Locale;

public class CityWithPinyinListAdapter extends BaseAdapter implements SectionIndexer {
    private List<CityWithPinyin> cities;
    private Context context;
    private LayoutInflater inflater;
    private int limit;

    public CityWithPinyinListAdapter(Context context, List<CityWithPinyin> cities) {
        this.context = context;
        this.cities = cities;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.limit = 15;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows; getItem and the section
        // methods still read the list directly.
        if (this.cities != null) {
            return this.cities.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the findViewById lookups happen only for a brand-new row; a recycled row
        // brings back its holder through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_city, parent, false);

            viewHolder.name = ((TextView) convertView.findViewById(R.id.tv_company));
            viewHolder.sectionLetter = ((TextView) convertView.findViewById(R.id.catalog));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // Example: for "Beijing" at row 0 and "Baoding" at row 1, both rows have section 'B' (66),
        // and the scan returns 0, so row 0 shows the header and row 1 hides it. Visibility is set
        // in both branches because a recycled row keeps its last state.
        if (position == getPositionForSection(section)) {
            viewHolder.sectionLetter.setVisibility(View.VISIBLE);
            viewHolder.sectionLetter.setText(this.cities.get(position).getPinyin());
        } else {
            viewHolder.sectionLetter.setVisibility(View.GONE);
        }

        viewHolder.name.setText(this.cities.get(position).getName());
        viewHolder.name.setTextColor(Color.parseColor("#000000"));

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Each pinyin must be non-empty because charAt(0) is read, and the scan is linear, so
            // each header check can cost up to getCount steps.
            char ch = this.cities.get(i).getPinyin().toUpperCase(Locale.getDefault()).charAt(0);
            if (ch == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first pinyin character as its char code, without upper-casing it.
        return this.cities.get(position).getPinyin().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setCities(List<CityWithPinyin> cities) {
        this.cities = cities;
        this.notifyDataSetChanged();
    }

    public void setCitiesWithoutNotify(List<CityWithPinyin> cities) {
        this.cities = cities;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView sectionLetter;

    }
}
