/*
 * Wraps three NumberPicker wheels from a layout for year, month and day, limiting years to 1900
 * through the current year and showing months as 1 to 12. Callers pass a zero-based month to
 * setDate; both getters read the wheels, clamp the day to the month's length and format the result
 * as text.
 */
package com.talvetor.palmHospital.view.wheel;

import android.view.View;
import android.widget.NumberPicker;

import com.talvetor.palm.jiangsuplat.R;

import java.util.Calendar;

/**
 * Year, month and day wheels of the timepicker layout; month is zero-based as in Calendar.
 */
public class WheelDatePicker {
	public int screenHeight;
	private final NumberPicker yearPicker, monthPicker, dayPicker;

	public WheelDatePicker(View view) {
		yearPicker = (NumberPicker) view.findViewById(R.id.year);
		monthPicker = (NumberPicker) view.findViewById(R.id.month);
		dayPicker = (NumberPicker) view.findViewById(R.id.day);
		yearPicker.setMinValue(1900);
		yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		dayPicker.setMinValue(1);
		dayPicker.setMaxValue(31);
	}

	public void setDate(int year, int month, int day) {
		yearPicker.setValue(year);
		// The wheel shows months 1 to 12, so a zero-based month 0 is shown as 1.
		monthPicker.setValue(month + 1);
		dayPicker.setValue(day);
	}

	private int[] selected() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		// The day wheel always allows 31, so the day is clamped: year 2023, month 2, day 31 gives
		// 28, while 2024 gives 29.
		int day = Math.min(dayPicker.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new int[] { yearPicker.getValue(), monthPicker.getValue(), day };
	}

	public String getSelectedDate() {
		int[] d = selected();
		return String.format("%04d-%02d-%02d", d[0], d[1], d[2]);
	}

	public String getSelectedText() {
		int[] d = selected();
		return String.format("%04d年%02d月%02d日", d[0], d[1], d[2]);
	}
}
