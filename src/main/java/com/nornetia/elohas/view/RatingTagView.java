/*
 * Shows a horizontal tag made of a name label followed by a count label, and flips between checked
 * and unchecked looks when tapped. init reads the styled attributes, then setupViews builds both
 * TextViews, fills them and applies the colours for the current state. Each change through
 * setChecked or toggle moves the count by one and repaints text and background. It then tells the
 * registered listener the new state with the tag's id, name and adjusted count.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.elohas.R;

public class RatingTagView extends LinearLayout implements Checkable {

    /**
     * The count shown in tagNumView; setChecked raises it by one on check and lowers it by one on
     * uncheck.
     */
    private int tagNum = 0;
    private TextView tagNumView, tagNameView;
    private int uncheckedTextColor, checkedTextColor;
    private float tagNumTextSize, tagNameTextSize;
    private int tagNumMargin;
    private String tagName;
    private Drawable uncheckedBackground;
    /**
     * Only stored and handed back, through getTagId and the listener call; setTagId is the only
     * writer.
     */
    private String tagId;
    private OnTagCheckedChangeListener checkedChangeListener;
    private Drawable checkedBackground;
    private boolean checked;

    public RatingTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingTagView(Context context) {
        this(context, null);
    }

    public void setOnTagCheckedChangeListener(OnTagCheckedChangeListener l) {
        this.checkedChangeListener = l;
    }

    public RatingTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * XML fallbacks are text sizes of 13, a count margin of 8 pixels, the unchecked state, and the
     * two bordered shapes when no background drawable is given. A checked value from XML sets only
     * the look and leaves the count as read.
     */
    void init(Context context, AttributeSet attrs) {
        // attributes are read by their index in R.styleable.RatingTagView
        TypedArray mTyped = context.obtainStyledAttributes(attrs, R.styleable.RatingTagView);
        tagNumTextSize = mTyped.getDimension(R.styleable.RatingTagView_tagNumTextSize, 13);
        tagNameTextSize = mTyped.getDimension(R.styleable.RatingTagView_tagNameTextSize, 13);
        tagNumMargin = mTyped.getDimensionPixelSize(R.styleable.RatingTagView_tagNumMargin, 8);
        checked = mTyped.getBoolean(R.styleable.RatingTagView_checked, false);
        uncheckedTextColor = mTyped.getColor(R.styleable.RatingTagView_uncheckedTextColor, context.getResources().getColor(R.color.text_light_gray));
        checkedTextColor = mTyped.getColor(R.styleable.RatingTagView_checkedTextColor, context.getResources().getColor(R.color.ticket_yellow));
        tagName = mTyped.getString(R.styleable.RatingTagView_tagName);
        tagNum = mTyped.getInt(R.styleable.RatingTagView_tagNum, 0);
        uncheckedBackground = mTyped.getDrawable(R.styleable.RatingTagView_uncheckedBackground);
        uncheckedBackground = uncheckedBackground == null ? getResources().getDrawable(R.drawable.shape_oval_rectangle_white_with_gray_border) : uncheckedBackground;
        checkedBackground = mTyped.getDrawable(R.styleable.RatingTagView_checkedBackground);
        checkedBackground = checkedBackground == null ? getResources().getDrawable(R.drawable.shape_oval_rectangle_white_with_yellow_border) : checkedBackground;
        mTyped.recycle();
        // Runs after the attributes are read, because setupViews writes tagName and tagNum into
        // the labels.
        setupViews();
    }

    void setupViews() {
        setOrientation(HORIZONTAL);
        // The labels are created before setTagName and setTagNum are called, since both write into
        // them.
        tagNumView = new TextView(getContext());
        tagNameView = new TextView(getContext());
        tagNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagNameTextSize);
        tagNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagNumTextSize);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin goes only on the count label's left side, spacing it from the name added
        // before it.
        textParams.setMargins(tagNumMargin, 0, 0, 0);
        tagNumView.setLayoutParams(textParams);
        setTagName(tagName);
        setTagNum(tagNum);
        addView(tagNameView);
        addView(tagNumView);
        updateColors();
        // A tap inverts the state through setChecked, so it takes the same counting and
        // notification path as a call from code.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    void updateColors() {
        tagNumView.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        tagNameView.setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        setBackgroundDrawable(checked ? checkedBackground : uncheckedBackground);
    }


    public void setTagName(String tagName) {
        // Null or empty names are ignored, keeping the previous name in both field and label.
        if (!TextUtils.isEmpty(tagName)) {
            this.tagName = tagName;
            tagNameView.setText(tagName);
        }
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String id) {
        this.tagId = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagNum(int tagNum) {
        this.tagNum = tagNum;
        tagNumView.setText(tagNum + "");
    }

    public int getTagNum() {
        return tagNum;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the state it already has does nothing: no count change, no redraw, no callback.
        // Checking a tag showing 4 makes it 5 and reports 5; unchecking returns it to 4.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
            if (this.checked) {
                setTagNum(tagNum + 1);
            } else {
                setTagNum(tagNum - 1);
            }
            updateColors();
            // Fires after the count and colours are updated, so the listener sees the new count.
            if (checkedChangeListener != null) {
                checkedChangeListener.onTagCheckedChanged(this.checked, tagId, tagName, tagNum);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.setChecked(!checked);
    }

    public interface OnTagCheckedChangeListener {
        void onTagCheckedChanged(boolean checked, String tagId, String tagName, int tagNum);
    }


}
