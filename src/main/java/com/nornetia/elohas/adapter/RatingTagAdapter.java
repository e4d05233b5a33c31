/*
 * Holds a list of rating tags and a separate list of the tags the user has checked. Each row binds
 * a RatingTagView. Checking a tag adds a new RateTag to selectedTags, built from the id, name and
 * count the view reports, and unchecking removes it. Tags, selections and callbacks are matched by
 * tag name (getTag), not by id. replaceTags resets both lists, while addTags appends and keeps the
 * selection.
 */
package com.nornetia.elohas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.RateTag;
import com.nornetia.elohas.view.RatingTagView;

import java.util.ArrayList;

public class RatingTagAdapter extends BaseAdapter {
    Context context;
    ArrayList<RateTag> tags;
    /**
     * getSelectedTags returns this live list, so callers see, and can change, the selection that
     * the row listeners edit.
     */
    ArrayList<RateTag> selectedTags;

    public RatingTagAdapter(Context context) {
        this.context = context;
        tags = new ArrayList<>();
        selectedTags = new ArrayList<>();
    }

    public ArrayList<RateTag> getSelectedTags() {
        return selectedTags;
    }

    /**
     * Swaps in the caller's list, which row listeners then edit directly. No redraw is requested,
     * so rows already on screen keep their checked state until getView runs again.
     */
    public void setSelectedTags(ArrayList<RateTag> selectedTags) {
        this.selectedTags = selectedTags;
    }

    /**
     * Clears the selection together with the tags, skips null entries, then redraws. A null
     * argument throws in the for-each after both lists are already cleared.
     */
    public void replaceTags(ArrayList<RateTag> tags) {
        this.tags.clear();
        this.selectedTags.clear();
        for (RateTag tag : tags) {
            if (tag != null) {
                this.tags.add(tag);
            }
        }
        notifyDataSetChanged();
    }

    public RateTag getTagAt(int position) {
        return tags.get(position);
    }

    /**
     * Appends non-null tags and keeps the selection, so a new tag whose name matches a selected
     * one is drawn checked.
     */
    public void addTags(ArrayList<RateTag> tags) {
        for (RateTag tag : tags) {
            if (tag != null) {
                this.tags.add(tag);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties tags only. selectedTags is kept, and no notifyDataSetChanged is issued here.
     */
    public void clearTags() {
        tags.clear();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever tags are replaced or appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused, so the checked
        // state comes from selectedTags.
        ViewHolder viewHolder = new ViewHolder();
        View view = View.inflate(context, R.layout.item_tag_view, null);

        viewHolder.tagView = (RatingTagView) view.findViewById(R.id.rtv_tag);
        RateTag tag = tags.get(position);
        viewHolder.tagView.setTagName(tag.getTag());
        viewHolder.tagView.setTagNum(tag.getTagNum());
        viewHolder.tagView.setTagId(tag.getId());
        // A tag still in the selection is shown checked again; no listener is set yet to see it.
        for (RateTag selected : selectedTags) {
            if (selected != null && selected.getTag().equals(tag.getTag())) {
                viewHolder.tagView.setChecked(true);
            }
        }
        // The listener closes over selectedTags rather than this row's tag and finds entries by
        // the name the view reports. Two tags with the same name therefore share one selection
        // entry.
        viewHolder.tagView.setOnTagCheckedChangeListener(new RatingTagView.OnTagCheckedChangeListener() {
            @Override
            public void onTagCheckedChanged(boolean isChecked, String tagId, String name, int num) {
                boolean hadBeenAdded = false;
                int index = -1;
                int listSize = selectedTags.size();
                // Linear search for the first selected entry with this name; its index is kept for
                // removal below.
                for (int j = 0; j < listSize; j++) {
                    RateTag tag = selectedTags.get(j);
                    if (tag != null && tag.getTag().equals(name)) {
                        hadBeenAdded = true;
                        index = j;
                        break;
                    }
                }
                // Adding only when the name is absent keeps repeated check callbacks from
                // duplicating entries. Unchecking removes the first match and does nothing when
                // there is none.
                if (isChecked) {
                    if (!hadBeenAdded) {
                        selectedTags.add(new RateTag(tagId, name, num));
                    }
                } else {
                    if (index > -1) {
                        selectedTags.remove(index);
                    }
                }
            }
        });

        return view;
    }

    class ViewHolder {
        RatingTagView tagView;

    }

}
