/*
 * Draws a vertical strip of index letters and maps touches to letter indexes. getLetters rebuilds
 * the array, onDraw gives each entry an equal cell, and onTouchEvent uses the same array length to
 * turn a touch height into an index, so drawing and hit testing agree. The held letter is
 * highlighted and reported once per change.
 */
package com.nornetia.elohas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条：按住或滑动时回报所触字母的下标
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int index);
    }

    /** Letter set with "#" last; TYPE_WITH_HEADER puts "↑" (the list header) first. */
    public static final int TYPE_WITH_HEADER = 3;
    private static final String AZ = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Default set without the header: 26 letters plus "#", 27 entries.
     */
    private String[] letters = buildLetters(false);
    /**
     * -1 means no letter is held; it returns to -1 when the touch ends.
     */
    private int touched = -1;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * With the header there are 28 entries, index 0 the arrow and index 27 "#"; without it "A" is
     * index 0 and "#" index 26.
     */
    private static String[] buildLetters(boolean withHeader) {
        int offset = withHeader ? 1 : 0;
        String[] result = new String[AZ.length() + 1 + offset];
        if (withHeader) {
            result[0] = "↑";
        }
        for (int i = 0; i < AZ.length(); i++) {
            result[i + offset] = String.valueOf(AZ.charAt(i));
        }
        result[result.length - 1] = "#";
        return result;
    }

    /**
     * Sets the letters the bar shows by type and returns them; the listener's index points into
     * this array.
     */
    public String[] getLetters(int type) {
        letters = buildLetters(type == TYPE_WITH_HEADER);
        invalidate();
        return letters;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a height of 540 and 27 letters, each cell is 20 pixels.
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touched ? Color.parseColor("#ff8a00") : Color.parseColor("#666666"));
            // Subtracting the mean of ascent and descent centers each glyph on its cell's middle,
            // 20i + 10 in that example.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales the touch height to the array: y 105 of 540 with 27 letters gives 5.25, so index
        // 5, "F"; the clamp keeps drags above or below the view on the first or last entry.
        int index = (int) (event.getY() / getHeight() * letters.length);
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                break;
            default:
                // Reports only when the index changes, so holding one letter fires once.
                if (index != touched) {
                    touched = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(index);
                    }
                }
        }
        invalidate();
        // Consuming the event keeps the following move and up events coming to this view.
        return true;
    }
}
