/*
 * Lays out two equal-width wheels, hours 00 to 23 and minutes 00 to 59.
 */
package com.nornetia.elohas.view.wheelpicker.widget.owner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nornetia.elohas.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 时、分两列滚轮
 */
public class OwnerTimePicker extends LinearLayout {

    public OwnerTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addWheel(context, 24);
        addWheel(context, 60);
    }

    private void addWheel(Context context, int count) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Values under 10 get a leading zero, so every entry is two characters long.
            values.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        WheelCurvedPicker picker = new WheelCurvedPicker(context);
        picker.setData(values);
        // Width 0 with weight 1 splits the row equally between the two wheels.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
