/*
 * Handles a tap in the gender picker of the personal-info screen by storing a one-based gender
 * code and showing the matching label.
 */
package com.talvetor.palmHospital.me.contact;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.palmHospital.view.ListPickerDialog;
import com.talvetor.server.entity.Gender;

class GenderPickerListener implements AdapterView.OnItemClickListener {

    final PerfectPresonalInfoActivity activity;
    final String[] genders;
    final ListPickerDialog pickerDialog;

    GenderPickerListener(final PerfectPresonalInfoActivity activity, final String[] genders,
            final ListPickerDialog pickerDialog) {
        this.activity = activity;
        this.genders = genders;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position one past the last gender string only closes the picker.
        if (position == genders.length) {
            pickerDialog.close();
        } else {
            // Codes are the row position plus one, so row 0 gives genderIndex 1, which
            // Gender.fromCode turns into the label that is shown.
            activity.genderIndex = position + 1;
            activity.genderText.setText(Gender.fromCode(activity.genderIndex).getLabel(null));
            pickerDialog.close();
        }
    }
}
