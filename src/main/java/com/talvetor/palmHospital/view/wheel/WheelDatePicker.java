package com.talvetor.palmHospital.view.wheel;

import android.view.View;
import android.widget.DatePicker;

import com.talvetor.palm.jiangsuplat.R;

/**
 * Date wheels of the timepicker layout. Months are zero-based, as in Calendar; the selection is
 * given as yyyy-MM-dd and as yyyy年MM月dd日.
 */
public class WheelDatePicker {
    public int screenHeight;
    private final DatePicker datePicker;

    public WheelDatePicker(View view) {
        datePicker = (DatePicker) view.findViewById(R.id.wheel_date);
    }

    public void setDate(int year, int month, int day) {
        datePicker.updateDate(year, month, day);
    }

    public String getSelectedDate() {
        return String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth());
    }

    public String getSelectedText() {
        return String.format("%04d年%02d月%02d日", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth());
    }
}
