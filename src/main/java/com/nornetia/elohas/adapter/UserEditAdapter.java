/*
 * Builds a profile-editing form from UserEditItem rows of six item types: avatar, editable text,
 * checkable text and three display styles. It keeps the last holder bound at each adapter position
 * in viewHolders. getTexts, checkItem and getCheckedText then read and set those widgets directly
 * instead of the items, so they reflect only rows that convert has already bound.
 */
package com.nornetia.elohas.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.UserEditItem;
import com.nornetia.elohas.view.ClearEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class UserEditAdapter extends BaseMultiItemQuickAdapter<UserEditItem> {
    //按位置保存已绑定的ViewHolder
    SparseArray<BaseViewHolder> viewHolders = new SparseArray<>();

    public UserEditAdapter(List<UserEditItem> data) {
        super(data);
        // Item types 1 to 6 must match what UserEditItem.getItemType returns; each maps to its own
        // layout.
        addItemType(1, R.layout.item_user_edit_avatar);
        addItemType(2, R.layout.item_user_edit_change);
        addItemType(3, R.layout.item_user_edit_check);
        addItemType(4, R.layout.item_user_edit_display_1);
        addItemType(5, R.layout.item_user_edit_display_2);
        addItemType(6, R.layout.item_user_edit_display_3);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserEditItem item) {
        // Re-binding a position replaces the stored holder, so each position keeps only its latest
        // holder.
        viewHolders.put(holder.getAdapterPosition(), holder);
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.tv_user_edit_title, item.getTitle());
                // For avatar rows the extra must be a String or null. Anything else throws
                // ClassCastException.
                String avatarUrl = (String) item.getExtra();
                //加载图片
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // A value starting with "http" loads remotely, with the orange head icon as
                    // placeholder and error image. Any other non-empty value is treated as a local
                    // file path. A null or empty value leaves the ImageView as it was.
                    if (avatarUrl.startsWith("http")) {
                        Picasso.with(mContext).load(avatarUrl)
                                .error(R.drawable.icon_head_orange)
                                .placeholder(R.drawable.icon_head_orange)
                                .into((ImageView) holder.getView(R.id.iv_user_avatar));
                    } else {
                        File file = new File(avatarUrl);
                        Picasso.with(mContext).load(file).into((ImageView) holder.getView(R.id.iv_user_avatar));
                    }
                }
                break;
            case 2:
                ClearEditText editText = (ClearEditText) holder.getView(R.id.tv_user_edit_content);
                holder.setText(R.id.tv_user_edit_content, item.getContent());
                // Called after the text is set, with focus false, so the ClearEditText runs its
                // no-focus handling for the freshly bound text.
                editText.onFocusChange(editText,false);
                break;
            case 3:
                // The extra must be a Boolean. A null throws NullPointerException when it is
                // unboxed for setChecked.
                Boolean checked = (Boolean) item.getExtra();
                holder.setText(R.id.tv_user_edit_content, item.getContent())
                        .setChecked(R.id.tv_user_edit_content, checked);
                break;
            case 4:
            case 5:
            case 6:
                holder
                        .setText(R.id.tv_user_edit_title, item.getTitle())
                        .setText(R.id.tv_user_edit_content, item.getContent());
                break;
        }
        // Hides the divider on the last row and shows it on every other row.
        if(holder.getLayoutPosition() == mData.size() - 1){//最后一个分割线不用显示
            holder.setVisible(R.id.view_divice,false);
        } else {
            holder.setVisible(R.id.view_divice,true);
        }
    }

    /**
     * Returns one slot per stored holder, in ascending position order. Slots whose content view is
     * not an EditText stay null, and the whole result is null when no holder is stored. For
     * example, with holders at 0, 1 and 2 where only 1 is editable, the array is {null, text,
     * null}.
     */
    public String[] getTexts() {
        String[] strs = null;
        if (viewHolders != null && viewHolders.size() > 0) {
            strs = new String[viewHolders.size()];
            for (int i = 0; i < viewHolders.size(); i++) {
                BaseViewHolder holder = viewHolders.valueAt(i);
                View textView = holder.getView(R.id.tv_user_edit_content);
                if (textView != null && textView instanceof EditText) {
                    strs[i] = ((EditText) textView).getText().toString();
                }
            }
        }
        return strs;

    }

    /**
     * itemPosition is an index into viewHolders via valueAt, which equals the adapter position
     * only when holders are stored for every position from 0 upward. If the target is already
     * checked nothing changes. Otherwise every CheckedTextView is set so that only the one at that
     * index is checked, giving single choice.
     */
    public void checkItem(int itemPosition) {
        if (viewHolders != null && viewHolders.size() > 0) {
            BaseViewHolder item = viewHolders.valueAt(itemPosition);
            View textView = item.getView(R.id.tv_user_edit_content);
            if (!(textView != null && textView instanceof CheckedTextView && ((CheckedTextView) textView).isChecked())) {
                for (int i = 0; i < viewHolders.size(); i++) {
                    BaseViewHolder holder = viewHolders.valueAt(i);
                    textView = holder.getView(R.id.tv_user_edit_content);
                    if (textView != null && textView instanceof CheckedTextView) {
                        CheckedTextView checkedTextView = ((CheckedTextView) textView);
                        if(itemPosition == i){
                            checkedTextView.setChecked(true);
                        }else{
                            checkedTextView.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans holders in position order and returns the text of the first checked CheckedTextView.
     * It returns null when none is checked or no holder is stored.
     */
    public String getCheckedText() {
        if (viewHolders != null && viewHolders.size() > 0) {
            for (int i = 0; i < viewHolders.size(); i++) {
                BaseViewHolder holder = viewHolders.valueAt(i);
                View textView = holder.getView(R.id.tv_user_edit_content);
                if (textView != null && textView instanceof CheckedTextView) {
                    CheckedTextView checkedTextView = ((CheckedTextView) textView);
                    if (checkedTextView.isChecked()) {
                        return checkedTextView.getText().toString();
                    }
                }
            }
        }
        return null;
    }


}
