// Stand-in for com.tsongkha.spinnerdatepicker.DatePicker (SpinnerDatePicker, not served): day, month and year spinners.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Only a max date is kept in this stub, with years fixed at 1900 to 2100 below it. The library's
 * picker also takes a min date that limits year, month and day from below.
 */
public class DatePicker extends LinearLayout {

    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;
    private Calendar maxDate;

    public DatePicker(Context context, boolean showDaySpinner) {
        super(context);
        setOrientation(HORIZONTAL);
        daySpinner = new NumberPicker(context);
        monthSpinner = new NumberPicker(context);
        yearSpinner = new NumberPicker(context);
        monthSpinner.setMinValue(0);
        monthSpinner.setMaxValue(11);
        monthSpinner.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        yearSpinner.setMinValue(1900);
        yearSpinner.setMaxValue(2100);
        daySpinner.setMinValue(1);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(daySpinner, params);
        addView(monthSpinner, new LayoutParams(params));
        addView(yearSpinner, new LayoutParams(params));
        if (!showDaySpinner) {
            daySpinner.setVisibility(GONE);
        }
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        monthSpinner.setOnValueChangedListener(listener);
        yearSpinner.setOnValueChangedListener(listener);
    }

    void init(int year, int monthOfYear, int dayOfMonth) {
        yearSpinner.setValue(year);
        monthSpinner.setValue(monthOfYear);
        updateRanges();
        daySpinner.setValue(dayOfMonth);
        updateRanges();
    }

    void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
        yearSpinner.setMaxValue(maxDate.get(Calendar.YEAR));
        updateRanges();
    }

    public int getYear() {
        return yearSpinner.getValue();
    }

    public int getMonth() {
        return monthSpinner.getValue();
    }

    public int getDayOfMonth() {
        return daySpinner.getValue();
    }

    /** Keeps the day within the month and the date not after the max date. */
    private void updateRanges() {
        int year = yearSpinner.getValue();
        int maxMonth = 11;
        if (maxDate != null && year >= maxDate.get(Calendar.YEAR)) {
            maxMonth = maxDate.get(Calendar.MONTH);
        }
        if (monthSpinner.getValue() > maxMonth) {
            monthSpinner.setValue(maxMonth);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthSpinner.getValue(), 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (maxDate != null && year >= maxDate.get(Calendar.YEAR) && monthSpinner.getValue() >= maxDate.get(Calendar.MONTH)) {
            maxDay = Math.min(maxDay, maxDate.get(Calendar.DAY_OF_MONTH));
        }
        daySpinner.setMaxValue(maxDay);
    }
}
