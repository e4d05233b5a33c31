/*
 * Draws a red unread dot over a tab button's first child, after the children are drawn. The dot
 * starts from the unread XML attribute and is later switched with setRedPointVisiable.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.DisplayUtils;

/**
 * 带未读红点的底部导航按钮，红点画在图标右上角
 */
public class TabButtonWithRed extends TabButton {

    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int redPointVisibility;

    public TabButtonWithRed(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        // Index 1 is the "unread" attribute, which TabButton itself does not read.
        redPointVisibility = a.getBoolean(R.styleable.TabButton_unread, false) ? View.VISIBLE : View.INVISIBLE;
        a.recycle();
        redPaint.setColor(Color.RED);
        setWillNotDraw(false);
    }

    /**
     * Takes a View visibility constant; only VISIBLE draws the dot, so INVISIBLE and GONE both
     * hide it and neither changes layout.
     */
    public void setRedPointVisiable(int visibility) {
        redPointVisibility = visibility;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the dot on top of the icon.
        super.dispatchDraw(canvas);
        if (redPointVisibility == View.VISIBLE && getChildCount() > 0) {
            // The first child is taken as the icon.
            View icon = getChildAt(0);
            float radius = DisplayUtils.dip2px(getContext(), 4);
            // Centered on the icon's right edge, one radius below its top, so the circle overlaps
            // the top-right corner; the radius is 4 converted by DisplayUtils.dip2px.
            canvas.drawCircle(icon.getRight(), icon.getTop() + radius, radius, redPaint);
        }
    }
}
