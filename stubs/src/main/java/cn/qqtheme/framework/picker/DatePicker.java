// Stand-in for the qqtheme WheelPicker library (not served by any registry): year, month and day
// wheels in a bottom dialog, opening on today.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends WheelPicker {

    private int startYear = 1970;
    private int endYear = 2100;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    @Override
    NumberPicker[] makeWheels() {
        Calendar today = Calendar.getInstance();
        int year = Math.min(Math.max(today.get(Calendar.YEAR), startYear), endYear);
        yearWheel = wheel(startYear, endYear, year);
        monthWheel = wheel(1, 12, today.get(Calendar.MONTH) + 1);
        dayWheel = wheel(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
                dayWheel.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        yearWheel.setOnValueChangedListener(fitDays);
        monthWheel.setOnValueChangedListener(fitDays);
        return new NumberPicker[]{yearWheel, monthWheel, dayWheel};
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }
}
