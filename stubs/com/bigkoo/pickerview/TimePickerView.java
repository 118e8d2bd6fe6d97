// Stand-in for Android-PickerView 2.x's TimePickerView (com.bigkoo.pickerview): year, month and day
// wheels in a dialog, years limited by setRange; OK reports the chosen date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelDialog wheels;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private int startYear = 1900;
    private int endYear = 2100;
    private boolean cyclic = true;
    private OnTimeSelectListener listener;

    /**
     * The type argument is ignored and only YEAR_MONTH_DAY exists here, unlike the library, whose
     * Type also offers layouts with hours and minutes.
     */
    public TimePickerView(Context context, Type type) {
        wheels = new WheelDialog(context, 3, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimeSelect(calendar(day.getValue() + 1).getTime());
                }
            }
        });
        year = wheels.wheels[0];
        month = wheels.wheels[1];
        day = wheels.wheels[2];
        NumberPicker.OnValueChangeListener refillDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(day.getValue());
            }
        };
        year.setOnValueChangedListener(refillDays);
        month.setOnValueChangedListener(refillDays);
        setRange(startYear, endYear);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private Calendar calendar(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + year.getValue(), month.getValue(), dayOfMonth);
        return calendar;
    }

    private void fillDays(int value) {
        WheelDialog.fill(day, numbers(1, calendar(1).getActualMaximum(Calendar.DAY_OF_MONTH)), value, cyclic);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        WheelDialog.fill(year, numbers(startYear, endYear), 0, cyclic);
        WheelDialog.fill(month, numbers(1, 12), month.getValue(), cyclic);
        fillDays(day.getValue());
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int y = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        year.setValue(y - startYear);
        month.setValue(calendar.get(Calendar.MONTH));
        fillDays(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        wheels.dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens an AlertDialog, unlike the library, which shows a panel at the bottom of the
     * activity's window.
     */
    public void show() {
        wheels.dialog.show();
    }
}
