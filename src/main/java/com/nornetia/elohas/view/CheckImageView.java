/*
 * Adds a checked state to an ImageView: setChecked stores the flag and refreshes the drawable
 * state, and onCreateDrawableState then merges state_checked so a selector picks the matching
 * image.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 可选中的ImageView：选中时带 state_checked，图片用 selector 区分
 */
public class CheckImageView extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot, because mergeDrawableStates writes state_checked into the
        // array's spare room.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only on a real change, skipping redundant drawable updates.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
