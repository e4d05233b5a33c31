/*
 * Keeps a selected index and a pixel scroll offset, and turns vertical drags into changes of that
 * offset. onDraw works out which items fall around the centre from the index and the offset. It
 * hands each one, with its position and a distance ratio, to the subclass's drawItem. On release a
 * fling amount is added, and settle rounds the offset to whole items, folds it into the index and
 * resets the offset. It then reports the new item to the listener and to onItemSelected.
 */
package com.nornetia.elohas.view.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器的基类：竖向拖动滚动，松手后对齐到最近的一项并回报选中项。Subclasses draw the visible
 * items around the scroll offset.
 */
public abstract class AbstractWheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float deltaX, float deltaY) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    protected List<?> data = new ArrayList<>();
    /**
     * normalize keeps this in 0..size-1 at each assignment, or 0 for an empty list.
     */
    protected int itemIndex;
    /** Scroll offset in pixels from the selected item; positive moves items down. */
    protected float scrollOffset;
    protected int visibleCount = 5;
    protected boolean cyclic;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelChangeListener listener;
    private float lastY;
    private VelocityTracker tracker;

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setData(List<?> data) {
        // The list is kept by reference. The current index is re-clamped against the new size, but
        // the scroll offset is left as it is.
        this.data = data == null ? new ArrayList<>() : data;
        itemIndex = normalize(itemIndex);
        invalidate();
    }

    public void setItemIndex(int index) {
        itemIndex = normalize(index);
        scrollOffset = 0;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void refreshData() {
        itemIndex = normalize(itemIndex);
        // For a list changed in place: re-clamps the index and asks for a new layout and a redraw.
        requestLayout();
        invalidate();
    }

    public int getItemIndex() {
        return itemIndex;
    }

    protected int itemHeight() {
        // Each row is twice the font's line spacing tall, and onMeasure sizes the default height
        // from it.
        return (int) (paint.getFontSpacing() * 2);
    }

    /** Index clamped to the data, or wrapped when cyclic; 0 for no data. */
    protected int normalize(int index) {
        int size = data.size();
        if (size == 0) {
            return 0;
        }
        // With 12 items, cyclic -1 gives 11 and 13 gives 1; non-cyclic -1 gives 0 and 13 gives 11.
        return cyclic ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    protected String itemText(int index) {
        Object item = data.get(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        int h = itemHeight();
        // shift is the number of whole items scrolled and rest is the leftover in -h/2..h/2. With
        // h 60 and offset 70, shift is 1 and rest is 10, so item itemIndex-1 is drawn 10px below
        // the centre.
        int shift = Math.round(scrollOffset / h);
        float rest = scrollOffset - shift * h;
        // One extra item on each side fills the rows that show partly while the offset is
        // non-zero; with 5 visible this draws offsets -3..3.
        for (int i = -visibleCount / 2 - 1; i <= visibleCount / 2 + 1; i++) {
            int index = itemIndex - shift + i;
            if (!cyclic && (index < 0 || index >= data.size())) {
                // Non-cyclic wheels leave blank rows past either end instead of wrapping.
                continue;
            }
            float offsetFromCenter = i * h + rest;
            drawItem(canvas, itemText(normalize(index)), getHeight() / 2f + offsetFromCenter, offsetFromCenter / (h * (visibleCount / 2f + 1)));
        }
    }

    /**
     * Draws one item centred at y; ratio is its distance from the centre, -1..1 across the wheel.
     */
    protected abstract void drawItem(Canvas canvas, String text, float y, float ratio);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                scrollOffset += dy;
                if (listener != null) {
                    listener.onWheelScrolling(0, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // A fling carries on for a fifth of a second's worth of travel.
                scrollOffset += tracker.getYVelocity() / 5;
                tracker.recycle();
                tracker = null;
                settle();
                break;
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    private void settle() {
        // An offset of -130 with an item height of 60 rounds to -2, which moves the index two
        // items forward; normalize then clamps or wraps the result.
        int target = normalize(itemIndex - Math.round(scrollOffset / itemHeight()));
        scrollOffset = 0;
        itemIndex = target;
        invalidate();
        if (listener != null) {
            listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
            if (!data.isEmpty()) {
                // With no data only the idle state is reported, though onItemSelected still runs
                // with index 0.
                listener.onWheelSelected(itemIndex, itemText(itemIndex));
            }
        }
        onItemSelected(itemIndex);
    }

    /** Called after the wheel settles on an item. */
    protected void onItemSelected(int index) {
    }
}
