/*
 * Flat wheel that draws items at the positions the base class gives, darker for the one within
 * half an item of the centre, and lets the wheel wrap when set cyclic. It also offers a listener
 * shape of its own, which setOnWheelChangeListener adapts onto the base listener.
 */
package com.nornetia.elohas.view.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;

/**
 * 平面滚轮：选中项加深，可循环
 */
public class WheelPicker extends AbstractWheelPicker {

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCyclic(boolean cyclic) {
        // cyclic is read by normalize and onDraw, so the change shows on the next draw and the
        // next settle.
        this.cyclic = cyclic;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        setItemIndex(position);
    }

    public void setOnWheelChangeListener(final OnWheelChangeListener listener) {
        // The base view holds one listener, so this replaces any listener set before.
        setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                // Passes the current total offset cut to an int, not the step deltaY.
                listener.onWheelScrolled((int) scrollOffset);
            }

            @Override
            public void onWheelSelected(int index, String data) {
                listener.onWheelSelected(index);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                listener.onWheelScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float y, float ratio) {
        boolean center = Math.abs(y - getHeight() / 2f) < itemHeight() / 2f;
        // The colour is set for every item, so the shared paint needs no reset afterwards.
        paint.setColor(center ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
        canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
