/*
 * Click handler that empties the mobile-number edit field of the update-contact-mobile screen by
 * setting its text to null.
 */
package com.talvetor.palmHospital.me.contact;

import android.view.View;

class ClearMobileTextListener implements View.OnClickListener {

    final UpdateContactMobileActivity activity;

    ClearMobileTextListener(final UpdateContactMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentEdit.setText(null);
    }
}
