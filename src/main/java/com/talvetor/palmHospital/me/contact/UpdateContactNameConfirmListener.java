/*
 * Confirm handler that builds a new PersonalInfo with only the captured name set, stored through
 * setEmail, and passes it to the activity's updateInfo.
 */
package com.talvetor.palmHospital.me.contact;

import android.content.DialogInterface;

import com.talvetor.server.entity.PersonalInfo;

class UpdateContactNameConfirmListener implements DialogInterface.OnClickListener {

    final UpdateContactMobileActivity activity;
    final String name;

    UpdateContactNameConfirmListener(final UpdateContactMobileActivity activity,
            final String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PersonalInfo info = new PersonalInfo();
        info.setEmail(name);
        activity.updateInfo(info);
    }
}
