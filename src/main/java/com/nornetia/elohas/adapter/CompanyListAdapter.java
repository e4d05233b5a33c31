/*
 * Backs a ListView of express companies grouped by their sort letters, inflating item_company rows
 * and caching the name and header views in a ViewHolder stored in the row tag. getView shows the
 * letter header only on the first row of each letter group, found by comparing
 * getSectionForPosition with getPositionForSection, and loads each company's logo with Picasso or
 * falls back to a placeholder. setCompanies replaces the list and refreshes the view, while
 * setCompaniesWithoutNotify only replaces it.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.ExpressCompany;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class CompanyListAdapter extends BaseAdapter implements SectionIndexer {
    private List<ExpressCompany> companies;
    private Context context;
    private LayoutInflater inflater;
    private int limit;

    public CompanyListAdapter(Context context, List<ExpressCompany> companies) {
        this.context = context;
        this.companies = companies;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.limit = 15;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows; the other accessors read the list without that
        // check.
        if (this.companies != null) {
            return this.companies.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and looked up; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_company, parent, false);

            viewHolder.name = ((TextView) convertView.findViewById(R.id.tv_company));
            viewHolder.sectionLetter = ((TextView) convertView.findViewById(R.id.catalog));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int section = getSectionForPosition(position);
        // Example: with sort letters "S", "S", "Y", rows 0 and 2 are the first of their letters
        // and show a header, while row 1 hides it. Both branches set visibility because rows are
        // reused.
        if (position == getPositionForSection(section)) {
            viewHolder.sectionLetter.setVisibility(View.VISIBLE);
            viewHolder.sectionLetter.setText(this.companies.get(position).getSortLetters());
        } else {
            viewHolder.sectionLetter.setVisibility(View.GONE);
        }

        // A logo is requested only for a non-null, non-empty URL, and the placeholder shows until
        // Picasso finishes loading it.
        if (this.companies.get(position).getExpressPic() != null && this.companies.get(position).getExpressPic().length() > 0) {
            //加载快递公司的图片
            Picasso.with(this.context)
                    .load(this.companies.get(position).getExpressPic())
                    .placeholder(R.drawable.img_placeholder) //占位图片
                    .into((ImageView) convertView.findViewById(R.id.iv_company_pic));
        } else {
            // Cancelling any pending request first stops a load started for this recycled row's
            // earlier company from replacing the placeholder later.
            Picasso.with(this.context).cancelRequest((ImageView) convertView.findViewById(R.id.iv_company_pic));
            ((ImageView) convertView.findViewById(R.id.iv_company_pic)).setImageResource(R.drawable.img_placeholder);
        }

        viewHolder.name.setText(this.companies.get(position).getExpressName());
        // The color is set on every bind, so recycled rows always show black names.
        viewHolder.name.setTextColor(Color.parseColor("#000000"));

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Sort letters must be non-empty since charAt(0) is read; the first match in list
            // order wins.
            char ch = this.companies.get(i).getSortLetters().toUpperCase(Locale.getDefault()).charAt(0);
            if (ch == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character code; only getPositionForSection upper-cases before
        // comparing.
        return this.companies.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setCompanies(List<ExpressCompany> companies) {
        this.companies = companies;
        this.notifyDataSetChanged();
    }

    public void setCompaniesWithoutNotify(List<ExpressCompany> companies) {
        this.companies = companies;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView sectionLetter;

    }
}
