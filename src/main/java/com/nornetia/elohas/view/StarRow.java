/*
 * Draws a row of max star bitmaps scaled into equal slots and fills them according to a fractional
 * progress value, optionally letting the user drag to change it. The attribute constructor reads
 * the drawables, count, spacing, progress and read-only flag from XML. onMeasure records exact
 * width and height, onSizeChanged turns those into one Rect per star, and onDraw picks a full,
 * half or empty bitmap for each slot. setMax rebuilds the rects directly, while setProgress only
 * redraws.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornetia.elohas.R;

import java.util.ArrayList;

/**
 * 支持星级筛选的自定义控件
 */
public class StarRow extends View
{
    Paint paint;

    /**
     * Each one must be set in XML to a bitmap drawable, because the constructor casts it to
     * BitmapDrawable to take its bitmap.
     */
    private Drawable normalStarDrawable, halfStarDrawable, fullStarDrawable;
    private Bitmap normalStarBitmap, fullStarBitmap, halfStarBitmap;
    /**
     * Destination rect for each star, with index i for star i; onDraw reads indices 0 to max-1, so
     * the list has to be rebuilt whenever max changes.
     */
    ArrayList<Rect> starRects;

    private int max;              // 最大级别星星数
    private float spacing;        // 星星间距
    private float progress;       // 进度数量

    private boolean readOnly;     // 是否只读模式

    /**
     * Updated only when the spec mode is EXACTLY; otherwise they keep their previous value, which
     * starts at 0.
     */
    int measuredWidth, measuredHeight;

    public StarRow(Context context)
    {
        super(context);
    }

    public StarRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarRow);
        normalStarDrawable = a.getDrawable(R.styleable.StarRow_normal);
        halfStarDrawable = a.getDrawable(R.styleable.StarRow_half);
        fullStarDrawable = a.getDrawable(R.styleable.StarRow_full);
        // Defaults are 5 stars, no spacing, progress 3.5 and read-only, so a bare XML use shows
        // three and a half stars.
        max = a.getInteger(R.styleable.StarRow_max, 5);
        spacing = a.getDimension(R.styleable.StarRow_spacing, 0);
        progress = a.getFloat(R.styleable.StarRow_progress, 3.5f);
        readOnly = a.getBoolean(R.styleable.StarRow_readOnly, true);
        a.recycle();

        normalStarBitmap = ((BitmapDrawable) normalStarDrawable).getBitmap();
        fullStarBitmap = ((BitmapDrawable) fullStarDrawable).getBitmap();
        halfStarBitmap = ((BitmapDrawable) halfStarDrawable).getBitmap();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);

        starRects = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidthTmp = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeightImp = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.EXACTLY == widthMode)   //具体的值和match_parent
            this.measuredWidth = measuredWidthTmp;

        if (MeasureSpec.EXACTLY == heightMode) //具体的值和match_parent
            this.measuredHeight = measuredHeightImp;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // In read-only mode, events are still consumed by returning true but do not change
        // anything.
        if (!readOnly)
        {
            int action = event.getAction();
            float touchX = event.getX();
            // Progress follows the touch as a fraction of the width: x = 150 on a 300-pixel view
            // with max 5 gives 0.5 * 5 = 2.5. Only ACTION_MOVE applies it, so a tap without
            // movement changes nothing.
            float tmpProgress = touchX / getWidth();
            switch (action)
            {
                case MotionEvent.ACTION_MOVE:
                    progress = max * tmpProgress;
                    invalidate();
                    break;
            }
        }

        return true;
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        // Out-of-range values are ignored without notice; both 0 and max are accepted.
        if(progress < 0 || progress > max)
            return;
        this.progress = progress;
        invalidate();
    }

    public int getMax()
    {
        return max;
    }

    public void setMax(int max)
    {
        if(max > 0)
        {
            this.max = max;
            // The star rectangles are rebuilt here for the current size, because
            // onSizeChanged runs only if the size actually changes.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            requestLayout();
            invalidate();
        }
    }

    /**
     * 视图大小发生变化时被调用
     *
     * @param w    宽度
     * @param h    高度
     * @param oldw 原来的宽度
     * @param oldh 原来的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < max; i++)
        {
            // The list is cleared only when the loop runs at least once.
            if (i == 0)
                starRects.clear();
            // Slot i spans width*i/max to width*(i+1)/max using integer division, shifted right by
            // i*spacing. For example, width 250, max 5 and spacing 10 put star 2 at x 100+20 = 120
            // to 150+20 = 170.
            starRects.add(new Rect(measuredWidth * i / max + (int) (i * spacing), 0, measuredWidth * (i + 1) / max + (int) (i * spacing), measuredHeight));
        }
    }

    /**
     * 当调用这个方法时，视图分配大小和子视图大小和位置
     * 如果你想增加扩展，可以重写这个方法
     * 这个方法会被Activity所在窗口调用
     *
     * @param changed 此对象或者其子对象是否发生了变化
     * @param left    左边偏移量
     * @param top     上面偏移量
     * @param right   右边偏移量
     * @param bottom  下面偏移量
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The path is empty, so this call paints nothing.
        Path path = new Path();
        canvas.drawPath(path, paint);

        int fullStars = (int) progress;
        // Fraction of the partial star: progress 3.6 gives 3 whole stars and a rate of about 0.6.
        float halfStarRate = progress - fullStars;

        for (int i = 0; i < max; ++i)
        {
            if (i < (int) progress)
            {
                canvas.drawBitmap(fullStarBitmap, null, starRects.get(i), paint);
            }
            else if (i == (int) progress)
            {
                // The partial star is rounded: above 0.25 and below 0.75 it shows as half, 0.75 or
                // more as full, and anything else as empty. So 3.6 draws three full stars and a
                // half star, 3.8 draws four full stars, and 3.2 draws three.
                if (halfStarRate > 0.25 && halfStarRate < 0.75)
                {
                    canvas.drawBitmap(halfStarBitmap, null, starRects.get(i), paint);
                }
                else if (halfStarRate >= 0.75)
                {
                    canvas.drawBitmap(fullStarBitmap, null, starRects.get(i), paint);
                }
                else
                {
                    canvas.drawBitmap(normalStarBitmap, null, starRects.get(i), paint);
                }
            }
            else
            {
                canvas.drawBitmap(normalStarBitmap, null, starRects.get(i), paint);
            }
        }
    }
}
