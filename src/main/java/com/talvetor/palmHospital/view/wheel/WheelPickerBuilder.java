/*
 * Holds an activity and reads its current display height in pixels from its resources.
 */
package com.talvetor.palmHospital.view.wheel;

import android.app.Activity;

public class WheelPickerBuilder {
	private final Activity activity;

	public WheelPickerBuilder(Activity activity) {
		this.activity = activity;
	}

	public int getScreenHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
