/*
 * Draws one point per banner page plus a selected point over the current page. CycleViewPager
 * supplies the real page count and index through setCount and setCurrent; onMeasure sizes the row
 * from count, point size and gap, and onDraw centers the row and places the selected point,
 * between pages while dragging when snap is off.
 */
package com.nornetia.elohas.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播的圆点指示器：每页一个点，当前页用选中图标（没有图标时画圆点）
 */
public class CyclePagerIndicator extends View {

    /**
     * Sizes and gap are pixels, used directly for measuring and drawing.
     */
    private float betweenPoint = 6;
    private float singleIndicatorWidth = 6;
    private float singleIndicatorHeight = 6;
    private Drawable normalPointIcon;
    private Drawable selectedPointIcon;
    /** With snap the selected point jumps between pages; without it it follows the drag. */
    private boolean snap = true;
    private int count;
    private int current;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CyclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBetweenPoint(float betweenPoint) {
        this.betweenPoint = betweenPoint;
        // Size setters re-measure because the row width depends on them; icon setters only redraw.
        requestLayout();
    }

    public void setSingleIndicatorWidth(float width) {
        this.singleIndicatorWidth = width;
        requestLayout();
    }

    public void setSingleIndicatorHeight(float height) {
        this.singleIndicatorHeight = height;
        requestLayout();
    }

    public void setNormalPointIcon(Drawable icon) {
        this.normalPointIcon = icon;
        invalidate();
    }

    public void setSelectedPointIcon(Drawable icon) {
        this.selectedPointIcon = icon;
        invalidate();
    }

    public void setSnap(boolean snap) {
        // No redraw here; the new mode takes effect from the next setCurrent.
        this.snap = snap;
    }

    void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    void setCurrent(int current, float offset) {
        this.current = current;
        // Snap mode drops the drag fraction, so the selected point stays on a whole page.
        this.offset = snap ? 0 : offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five points of 6 with gaps of 6 measure 5*6 + 4*6 = 54 plus horizontal padding; zero
        // points give padding only.
        int width = (int) (count * singleIndicatorWidth + Math.max(0, count - 1) * betweenPoint)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) singleIndicatorHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One page or none draws no points, though onMeasure still reserves room.
        if (count <= 1) {
            return;
        }
        float step = singleIndicatorWidth + betweenPoint;
        // count * step - betweenPoint is the row width without a trailing gap; it is centered in
        // the full view width, padding not subtracted.
        float left = (getWidth() - (count * step - betweenPoint)) / 2;
        float top = (getHeight() - singleIndicatorHeight) / 2;
        for (int i = 0; i < count; i++) {
            drawPoint(canvas, normalPointIcon, Color.argb(128, 255, 255, 255), left + i * step, top);
        }
        // Page 1 with offset 0.25 draws the selected point a quarter step past the second point.
        float selectedLeft = left + ((current + offset) % count) * step;
        drawPoint(canvas, selectedPointIcon, Color.WHITE, selectedLeft, top);
    }

    private void drawPoint(Canvas canvas, Drawable icon, int color, float left, float top) {
        // Without an icon an oval is drawn: half-transparent white for normal points, opaque white
        // for the selected one.
        if (icon != null) {
            icon.setBounds((int) left, (int) top, (int) (left + singleIndicatorWidth), (int) (top + singleIndicatorHeight));
            icon.draw(canvas);
        } else {
            paint.setColor(color);
            canvas.drawOval(left, top, left + singleIndicatorWidth, top + singleIndicatorHeight, paint);
        }
    }
}
