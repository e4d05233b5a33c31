/*
 * Draws each wheel item as if printed on a cylinder seen side-on. ratio maps to an angle of up to
 * 90°, and the item's centre goes to the sine of that angle times half the view height; its height
 * and opacity shrink by the cosine. For example, ratio 0.5 gives 45°, scale about 0.71 and alpha
 * 180.
 */
package com.nornetia.elohas.view.wheelpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;

/**
 * 弧形滚轮：离中心越远的项越扁、越淡，像绕在圆柱上
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    public WheelCurvedPicker(Context context) {
        this(context, null);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float y, float ratio) {
        float angle = (float) (Math.min(1f, Math.abs(ratio)) * Math.PI / 2);
        float scale = (float) Math.cos(angle);
        if (scale <= 0.05f) {
            // Items at |ratio| of about 0.968 or more are nearly edge-on, with a cosine of at most
            // 0.05, and are skipped.
            return;
        }
        // On the cylinder an item sits at sin(angle) of the radius from the centre.
        float radius = getHeight() / 2f;
        float cy = getHeight() / 2f + Math.signum(ratio) * (float) Math.sin(angle) * radius;
        canvas.save();
        canvas.scale(1f, scale, getWidth() / 2f, cy);
        paint.setAlpha((int) (255 * scale));
        canvas.drawText(text, getWidth() / 2f, cy - (paint.ascent() + paint.descent()) / 2, paint);
        canvas.restore();
        // paint is shared with the base class, so its alpha is restored for the items drawn later.
        paint.setAlpha(255);
    }
}
