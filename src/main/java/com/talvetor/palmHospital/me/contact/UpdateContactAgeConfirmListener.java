/*
 * Confirm handler for the age date wheel: it copies the wheel's selected date into selectedDate
 * and its selected text into the time label, keeping the two in step.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

class UpdateContactAgeConfirmListener implements DialogInterface.OnClickListener {

    final UpdateContactAgeActivity activity;

    UpdateContactAgeConfirmListener(final UpdateContactAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedDate = activity.wheelPicker.getSelectedDate();
        activity.timeText.setText(activity.wheelPicker.getSelectedText());
    }
}
