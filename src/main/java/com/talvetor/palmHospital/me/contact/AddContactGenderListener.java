/*
 * Handles a tap in the add-contact gender picker: a gender row stores a Gender on the activity and
 * shows its label, and every tap closes the picker.
 */
package com.talvetor.palmHospital.me.contact;

import android.view.View;
import android.widget.AdapterView;

import com.talvetor.palmHospital.view.ListPickerDialog;
import com.talvetor.server.entity.Gender;

class AddContactGenderListener implements AdapterView.OnItemClickListener {

    final AddContactActivity activity;
    final String[] genders;
    final ListPickerDialog pickerDialog;

    AddContactGenderListener(final AddContactActivity activity, final String[] genders,
            final ListPickerDialog pickerDialog) {
        this.activity = activity;
        this.genders = genders;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equal to the array length is the row after the last gender entry; it only
        // closes the dialog and leaves the gender as it was.
        if (position == genders.length) {
            pickerDialog.close();
        } else {
            // Position 0 maps to MALE and 1 to FEMALE; any other position keeps whatever gender
            // the activity already held.
            switch (position) {
                case 0:
                    activity.gender = Gender.MALE;
                    break;
                case 1:
                    activity.gender = Gender.FEMALE;
                    break;
                default:
                    break;
            }
            activity.genderText.setText(activity.gender.getLabel(null));
            pickerDialog.close();
        }
    }
}
