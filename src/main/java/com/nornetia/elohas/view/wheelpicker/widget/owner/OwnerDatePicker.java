/*
 * Three side-by-side wheels of equal width hold zero-padded years, months and days. The day list
 * is rebuilt from the chosen year and month whenever any wheel settles or a date is set. The year
 * range comes from setDataRangs. The selected date is read back by index into the three lists, and
 * each settle passes the joined date to the one outside listener.
 */
package com.nornetia.elohas.view.wheelpicker.widget.owner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;
import com.nornetia.elohas.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日三列滚轮；日数随年月变化，回报的日期形如 "1990/05/17"
 */
public class OwnerDatePicker extends LinearLayout {

    /**
     * Span back from the last year; the list holds YEARS + 1 entries, including the last year
     * itself.
     */
    private static final int YEARS = 100;

    private final WheelCurvedPicker yearPicker;
    private final WheelCurvedPicker monthPicker;
    private final WheelCurvedPicker dayPicker;
    private final List<String> years = new ArrayList<>();
    private int lastYear = Calendar.getInstance().get(Calendar.YEAR);
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public OwnerDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(pad(m));
        }
        monthPicker.setData(months);
        setDataRangs(Calendar.getInstance());
    }

    private WheelCurvedPicker addWheel(Context context) {
        WheelCurvedPicker picker = new WheelCurvedPicker(context);
        picker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                // Days are rebuilt before the date is joined, so a day past the month's end is
                // already clamped; for example, day 31 followed by a 30-day month gives day 30.
                updateDays();
                if (listener != null) {
                    listener.onWheelSelected(index, joinSelectedDate());
                }
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Years run from a hundred years before the given date's year up to that year.
     */
    public void setDataRangs(Calendar calendar) {
        lastYear = calendar.get(Calendar.YEAR);
        years.clear();
        for (int y = lastYear - YEARS; y <= lastYear; y++) {
            years.add(String.valueOf(y));
        }
        yearPicker.setData(years);
        // Selects the last year, which is the year of the given calendar.
        yearPicker.setItemIndex(years.size() - 1);
        updateDays();
    }

    /** month 1-12. */
    public void setCurrentDate(int year, int month, int day) {
        // Converts the year to an index: lastYear - 30 gives index 70. Values out of range are
        // clamped by the wheel.
        yearPicker.setItemIndex(year - (lastYear - YEARS));
        monthPicker.setItemIndex(month - 1);
        // The days must match the new year and month before the day is set, or a late day would be
        // clamped against the old month's length.
        updateDays();
        dayPicker.setItemIndex(day - 1);
    }

    public String[] getSelectedDate() {
        return new String[]{years.get(yearPicker.getItemIndex()), pad(monthPicker.getItemIndex() + 1),
                pad(dayPicker.getItemIndex() + 1)};
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private String joinSelectedDate() {
        String[] date = getSelectedDate();
        return date[0] + "/" + date[1] + "/" + date[2];
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear empties every field so that set starts from a bare date. Calendar months are
        // 0-based, which matches the month wheel's index.
        calendar.clear();
        calendar.set(Integer.parseInt(years.get(yearPicker.getItemIndex())), monthPicker.getItemIndex(), 1);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add(pad(d));
        }
        dayPicker.setData(days);
    }
}
