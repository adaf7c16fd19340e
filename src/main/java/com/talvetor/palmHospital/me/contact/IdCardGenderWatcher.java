/*
 * Fills in the contact's gender from a typed ID-card number. It writes straight into fields of the
 * AddContactActivity it holds: the gender text and the gender value.
 */
package com.talvetor.palmHospital.me.contact;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvetor.server.entity.Gender;

class IdCardGenderWatcher
implements TextWatcher {
    IdCardGenderWatcher(AddContactActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    final AddContactActivity activity;

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    // 身份证号第17位为奇数时为男性，偶数为女性
    public void afterTextChanged(Editable s) {
        // Reads the ID-card field from the activity rather than from the Editable passed in, and
        // trims it first.
        String idCard = activity.idCardEdit.getText().toString().trim();
        // Nothing happens until at least 18 characters are present, so partial input never sets a
        // gender.
        if (idCard.length() >= 18) {
            // A gender the user has already filled in is never overwritten; only an empty gender
            // field is set.
            if (activity.genderText.getText().toString().trim().length() < 1) {
                // Takes the character at index 16. A non-digit there makes parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(idCard.substring(16, 17)) % 2 != 0) {
                    activity.genderText.setText(Gender.MALE.getDisplayName(null));
                    activity.gender = Gender.MALE;
                } else {
                    activity.genderText.setText(Gender.FEMALE.getDisplayName(null));
                    activity.gender = Gender.FEMALE;
                }
            }
        }
    }
}
