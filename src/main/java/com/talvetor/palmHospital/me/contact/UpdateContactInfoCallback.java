/*
 * Handles the first contact load for the update-contact screen: it stores the contact, sets up the
 * action bar, binds the fields, then calls noop; failures are ignored.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.ContactEntity;

class UpdateContactInfoCallback implements ContactLoadCallback {

    final UpdateContactActivity activity;

    UpdateContactInfoCallback(final UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactLoaded(ContactEntity contact) {
        activity.contact = contact;
        activity.setupActionBar();
        activity.bindContact();
        activity.noop();
    }

    @Override
    public void onLoadFailed(Exception e) {
    }
}
