/*
 * Draws a horizontal progress bar with round ends, a gradient over the reached part, a flat colour
 * over the rest, and a bitmap indicator that carries the whole-number percentage as text. The
 * constructor reads styled attributes into fields, and onSizeChanged stores the size. onDraw
 * derives every coordinate from progress, max, that size and strokeWidth on each pass. One Paint
 * is shared by all drawing steps, so onDraw resets and reconfigures it partway through. setEnabled
 * swaps between the normal and the unselected gradient and text colours.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nornetia.elohas.R;

public class ProgressBarWithIndicator extends View {

    private Paint paint = new Paint();
    /**
     * Filled only by onSizeChanged; until then both are 0, so the bar has no length.
     */
    private int viewWidth, viewHeight;
    private int max;
    private int progress;

    private int unreachedColor;
    private int textColor;
    private float textSize;
    private float strokeWidth;
    private int indicatorResId;
    float indicatorWidth;
    float indicatorHeight;

    private boolean enabled;
    private int startColor;
    private int middleColor;
    private int endColor;

    private int unselectedStartColor, unselectedEndColor, unselectedMiddleColor;
    private int unselectedTextColor;

    // constructor
    public ProgressBarWithIndicator(Context context, AttributeSet attrs) {
        // Antialiasing is off on the shared paint; onDraw switches it off again after its reset.
        super(context, attrs);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);


        // attributes are read by their index in R.styleable.ProgressBarWithIndicator
        TypedArray mTyped = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarWithIndicator);

        max = mTyped.getInteger(R.styleable.ProgressBarWithIndicator_max, 100);
        progress = mTyped.getInteger(R.styleable.ProgressBarWithIndicator_progress, 50);

        indicatorResId = mTyped.getResourceId(R.styleable.ProgressBarWithIndicator_indicator, R.drawable.bg_white_oval_with_shadow);
        // getDimension returns the fallback as given, so 28, 8 and 13 here are raw pixels, while
        // values set in XML are converted from their units.
        indicatorWidth = mTyped.getDimension(R.styleable.ProgressBarWithIndicator_indicatorWidth, 28);
        indicatorHeight = mTyped.getDimension(R.styleable.ProgressBarWithIndicator_indicatorHeight, 28);

        strokeWidth = mTyped.getDimension(R.styleable.ProgressBarWithIndicator_barStrokeWidth, 8);
        textColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_textColor, getResources().getColor(R.color.gradient_color_start));
        textSize = mTyped.getDimension(R.styleable.ProgressBarWithIndicator_textSize, 13);

        unreachedColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_unreachedColor, getResources().getColor(R.color.bar_unreach));
        startColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_startColor, getResources().getColor(R.color.gradient_color_start));
        middleColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_middleColor, getResources().getColor(R.color.gradient_color_middle));
        endColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_endColor, getResources().getColor(R.color.gradient_color_end));

        enabled = mTyped.getBoolean(R.styleable.ProgressBarWithIndicator_enabled, true);
        unselectedStartColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_unselectedStartColor, getResources().getColor(R.color.text_light_black));
        unselectedMiddleColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_unselectedMiddleColor, getResources().getColor(R.color.text_light_black));
        unselectedEndColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_unselectedEndColor, getResources().getColor(R.color.text_light_black));

        unselectedTextColor = mTyped.getColor(R.styleable.ProgressBarWithIndicator_unselectedTextColor, getResources().getColor(R.color.text_light_black));
        mTyped.recycle();

    }

    public ProgressBarWithIndicator(Context context) {
        this(context, null);
    }

    // getter,setter
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * Keeps View's enabled state and the local flag together and requests a redraw, because onDraw
     * picks the gradient and text colour from the flag only.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        invalidate();
    }

    /**
     * The indicator resource is cast to BitmapDrawable, so it has to resolve to a bitmap; a shape
     * or vector drawable throws ClassCastException. progress / max is float division, so a zero
     * max gives infinity or NaN rather than an exception.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] colors = new int[]{startColor, middleColor, endColor};
        int[] unselectedColors = new int[]{unselectedStartColor, unselectedMiddleColor, unselectedEndColor};

        // x and y are measured from the canvas origin, which is the view's own top-left corner.
        float x = strokeWidth / 2;
        float y = strokeWidth / 2;
        paint.setStrokeWidth(strokeWidth);
        // Reached length in pixels: progress 30, max 100 and width 200 give endX 60; the line then
        // runs from x to endX + x, shifted right by half the stroke to clear the left cap.
        float endX = (float) progress / max * viewWidth;
        int currentTextColor = textColor;
        Shader mShader;
        // The palette's first colour fills the left cap, which is drawn before the shader is set
        // and so stays solid.
        if (enabled) {
            mShader = new LinearGradient(x, y, endX, y, colors, null, Shader.TileMode.MIRROR);
            paint.setColor(colors[0]);
        } else {
            currentTextColor = unselectedTextColor;
            mShader = new LinearGradient(x, y, endX, y, unselectedColors, null, Shader.TileMode.MIRROR);
            paint.setColor(unselectedColors[0]);
        }
        // The arc sweeps 180 degrees clockwise from 90 (bottom) to 270 (top), filling the left
        // half of a strokeWidth square; the test holds for any non-negative ratio, so the cap
        // shows even at zero progress.
        if ((float) progress / max >= 0) {
            RectF r = new RectF(0, 0, x + strokeWidth / 2, y + strokeWidth / 2);
            canvas.drawArc(r, 90, 180, true, paint);
        }

        // Set after the cap so only the reached line is gradient; the gradient spans x to endX and
        // MIRROR reflects the colours beyond that span.
        paint.setShader(mShader);
        if ((float) progress / max != 0) {
            // Clamps the reached line to end where the right cap begins: width 200 and stroke 8
            // stop it at 196 even when progress exceeds max.
            if ((endX + x) >= viewWidth - strokeWidth / 2) {
                canvas.drawLine(x, y, viewWidth - strokeWidth / 2, y, paint);
            } else {
                canvas.drawLine(x, y, endX + x, y, paint);
            }
        }

        // reset clears the shader along with every other setting, so style, antialiasing and
        // stroke width are set again for the unreached part.
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(unreachedColor);
        // When the reached line already touches the right cap, the unreached segment collapses to
        // one point; otherwise it covers endX + x up to the cap.
        if ((endX + x) >= viewWidth - strokeWidth / 2) {
            paint.setColor(colors[2]);
            canvas.drawLine(viewWidth - strokeWidth / 2, y, viewWidth - strokeWidth / 2, y, paint);
        } else {
            canvas.drawLine(endX + x, y, viewWidth - strokeWidth / 2, y, paint);
        }

        paint.setColor(unreachedColor);
        // The right cap always uses unreachedColor, even at full progress; the arc from -90
        // sweeping 180 fills the right half of the last strokeWidth square.
        RectF r2 = new RectF(viewWidth - strokeWidth, 0, viewWidth, y + strokeWidth / 2);
        canvas.drawArc(r2, -90, 180, true, paint);

        // draw indicator
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(indicatorResId)).getBitmap();
        RectF rect;
        // The percentage is truncated, so 2 of 3 reads 66%.
        String text = (int) ((float) progress / max * 100) + "%";
        // The first test holds only when indicatorWidth is zero or negative; the next two pin the
        // indicator inside the view at either edge, and the last centres it on the end of the
        // reached line.
        if (endX + x >= endX + x + indicatorWidth / 2) {
            rect = new RectF(viewWidth - indicatorWidth, y + strokeWidth / 4 - indicatorHeight / 2, viewWidth, y + strokeWidth / 4 + indicatorHeight / 2);
        } else if (endX <= 0 || (endX + x - indicatorWidth / 2) <= 0) {
            rect = new RectF(0, y + strokeWidth / 4 - indicatorHeight / 2, indicatorWidth, y + strokeWidth / 4 + indicatorHeight / 2);
        } else if ((endX + x + indicatorWidth / 2) >= viewWidth) {
            rect = new RectF(viewWidth - indicatorWidth, y + strokeWidth / 4 - indicatorHeight / 2, viewWidth, y + strokeWidth / 4 + indicatorHeight / 2);
        } else {
            // Vertical centre is y + strokeWidth / 4: stroke 8, indicator 28 by 28 and endX 100
            // give left 90, right 118, top -8, bottom 20.
            rect = new RectF(endX + x - indicatorWidth / 2, y + strokeWidth / 4 - indicatorHeight / 2, endX + x + indicatorWidth / 2, y + strokeWidth / 4 + indicatorHeight / 2);
        }
        canvas.drawBitmap(bmp, null, rect, paint);
        paint.setColor(currentTextColor);
        paint.setTextSize(textSize);
        int tw = measureTextWidth(paint, text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Half of top plus bottom minus the font's top and bottom offsets is the baseline that
        // centres the glyph box in the indicator; it is then raised 5 pixels.
        float baseY = (rect.bottom + rect.top - fm.bottom - fm.top) / 2 - 5;
        // At 100% the size drops by 3, and width and metrics are measured again because both
        // depend on it.
        if ((int) ((float) progress / max * 100) == 100) {
            paint.setTextSize(textSize - 3);
            tw = measureTextWidth(paint, text);
            fm = paint.getFontMetrics();
            baseY = (rect.bottom + rect.top - fm.bottom - fm.top) / 2 - 5;
        }

        // tw / 2 is integer division, so an odd width leaves the text half a pixel right of
        // centre.
        canvas.drawText((int) ((float) progress / max * 100) + "%", rect.centerX() - tw / 2, baseY, paint);
    }

    /**
     * Adds the per-character widths, each rounded up, so the result can exceed Paint.measureText;
     * widths 7.2, 7.2 and 8.1 give 25. Returns 0 for null or empty text.
     */
    public static int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * One line's height from ascent to descent, rounded up, plus 2 pixels.
     */
    public static int measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (Math.ceil(fm.descent - fm.ascent) + 2);
    }
}
