/*
 * Draws the current month as a seven-column grid under a row of weekday headings, marking the days
 * held in a set that setSignedDays fills by parsing strings. onMeasure keeps the height close to
 * the width. onDraw splits the view into 7×7 cells: row 0 holds the headings and rows 1 to 6 hold
 * the weeks. Each signed day is drawn white on a filled circle, and today, if unsigned, is drawn
 * in the accent colour.
 */
package com.nornetia.elohas.view.signincalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 本月签到日历：周日开头的月历，已签到的日子画上橙色圆底
 */
public class SignInCalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Set<Integer> signedDays = new HashSet<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignInCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        markPaint.setColor(Color.parseColor("#ff8a00"));
    }

    /**
     * Days of the current month, each given as a day number or a date ending in it ("2016-08-09").
     */
    public void setSignedDays(String[] days) {
        signedDays.clear();
        if (days != null) {
            for (String day : days) {
                // The regex drops everything up to the last non-digit and keeps the trailing
                // digits: a value ending in "-09" gives "09" and then 9, while "17" stays 17. A
                // value such as "12a" or a blank one becomes empty and is skipped. A digit run too
                // long for an int makes parseInt throw.
                String digits = day == null ? "" : day.trim().replaceAll("^.*\\D", "");
                if (!digits.isEmpty()) {
                    signedDays.add(Integer.parseInt(digits));
                }
            }
        }
        invalidate();
    }

    public boolean isSigned(int day) {
        return signedDays.contains(day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A header row and up to six weeks of square-ish cells.
        setMeasuredDimension(width, resolveSize(width / 7 * 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the column of day 1 in a
        // Sunday-first week.
        int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 7f;
        // This is the offset from a centre line to the text baseline, so the glyphs sit vertically
        // centred in their cell.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH / 2 + baseline, textPaint);
        }
        for (int day = 1; day <= daysInMonth; day++) {
            int cell = firstColumn + day - 1;
            float cx = cellW * (cell % 7 + 0.5f);
            // Week rows start at 1, below the heading row. For example, first column 3 and day 10
            // give cell 12, which is column 5, week row 1, centred 2.5 cells down.
            float cy = cellH * (cell / 7 + 1.5f);
            if (isSigned(day)) {
                // The circle radius is 40% of the smaller cell side, so it fits inside non-square
                // cells.
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, markPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(day == today ? Color.parseColor("#ff8a00") : Color.DKGRAY);
            }
            canvas.drawText(String.valueOf(day), cx, cy + baseline, textPaint);
        }
    }
}
