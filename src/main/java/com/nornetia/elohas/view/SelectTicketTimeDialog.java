/*
 * A bottom dialog with year, date and hour wheels for choosing a day and a whole hour. initView
 * inflates the layout and wires the wheel and cancel listeners. It then fills the year wheel and a
 * date wheel of 30 consecutive days starting today. Wheel selections are kept in selectedDate and
 * selectedHour, and the confirm button is disabled while either of the two listened wheels
 * scrolls. Callers read the choice through getSelectedDate or getFormattedTime.
 */
package com.nornetia.elohas.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;
import com.nornetia.elohas.view.wheelpicker.view.WheelCurvedPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectTicketTimeDialog extends Dialog {
    private TextView cancelButton, confirmButton;

    private WheelCurvedPicker yearPicker;
    private WheelCurvedPicker datePicker;
    private WheelCurvedPicker hourPicker;
    /**
     * The same Date object held in dates, so setting its hour also changes that list entry.
     */
    private Date selectedDate;
    /**
     * Starts at 0, so a date chosen before any hour gets hour 0.
     */
    private int selectedHour = 0;
    private List<String> dateLabels;
    private List<Date> dates;
    private String selectedTime;

    public SelectTicketTimeDialog(Context context) {
        super(context, R.style.SelectDialogStyleBottom);
        initView();
    }

    public void setDateItems(List<String> dateItems) {
        datePicker.setData(dateItems);
    }

    public void setHourItems(List<String> hourItems) {
        hourPicker.setData(hourItems);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_select_ticket_time, null);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancle);
        confirmButton = (TextView) view.findViewById(R.id.tv_sure);

        yearPicker = (WheelCurvedPicker) view.findViewById(R.id.wp_year);
        datePicker = (WheelCurvedPicker) view.findViewById(R.id.wp_date);
        hourPicker = (WheelCurvedPicker) view.findViewById(R.id.wp_hour);

        setListeners();
        getWindow().setWindowAnimations(R.style.StyleDialogAnimation);
        super.setContentView(view);
        // Runs after setListeners, so the listeners are already in place when the wheels receive
        // data.
        initDates(30);

    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public List<Date> getDates() {
        return dates;
    }

    private void initDates(int dateNums) {
        dates = new ArrayList<Date>();
        dateLabels = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        List<String> years = new ArrayList<>();
        int month = calendar.get(Calendar.MONTH);
        years.add(calendar.get(Calendar.YEAR) + "年");
        // Calendar.MONTH counts from 0, so 11 is December; only then does the year wheel also
        // offer the next year.
        if (month >= 11) {
            years.add(calendar.get(Calendar.YEAR) + 1 + "年");
        }
        yearPicker.setData(years);
        LogUtils.debug("year: " + years.get(0) + "month: " + month);
        for (int i = 0; i < dateNums; i++) {
            Calendar cal = (Calendar) calendar.clone();
            // Each day is the current time plus i days, so the entries keep the hour, minutes and
            // seconds of when the dialog was built until they are overwritten.
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, i);
            Date date = cal.getTime();
            // The label holds month and day only.
            String dateStr = new SimpleDateFormat("MM月dd日").format(date);
            dateLabels.add(dateStr);
            dates.add(date);
        }
        datePicker.setData(dateLabels);
    }

    void setListeners() {
        datePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float x, float y) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                LogUtils.debug("index:" + index);
                // index is looked up in dates, which initDates fills with 30 entries; items given
                // to setDateItems change only what the wheel shows.
                selectedDate = dates.get(index);
                selectedDate.setHours(getSelectedHour());
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    // Confirm stays disabled until the wheel reports idle, so it is only tappable
                    // once a selection has settled.
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }
        });
        hourPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float x, float y) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Hour items have to be plain integers; anything else throws
                // NumberFormatException.
                selectedHour = Integer.parseInt(data);
                // The hour is applied to the date once one is selected, because selectedDate stays
                // null until the date wheel reports a selection.
                if (selectedDate != null) {
                    selectedDate.setHours(selectedHour);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public String getFormattedTime() {
        // Empty string when no date has been chosen; hour 14 on a chosen day yields that day
        // followed by 14:00:00.
        if (selectedDate == null) return "";
        Date time = getSelectedDate();
        // Minutes and seconds are zeroed on the stored Date itself.
        time.setMinutes(0);
        time.setSeconds(0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    public int getSelectedHour() {
        return selectedHour;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        // Replaces the listener set in setListeners, so cancel() is no longer called on tap unless
        // the new listener calls it.
        cancelButton.setOnClickListener(cancelListener);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        // This class gives the confirm button no listener of its own; the caller supplies its
        // action here.
        confirmButton.setOnClickListener(confirmListener);
    }
}
