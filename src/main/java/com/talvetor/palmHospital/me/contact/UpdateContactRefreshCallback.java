/*
 * Handles a contact reload for the update-contact screen: it replaces the contact and rebinds the
 * fields without touching the action bar, and it ignores failures.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.ContactEntity;

class UpdateContactRefreshCallback implements ContactLoadCallback {

    final UpdateContactActivity activity;

    UpdateContactRefreshCallback(final UpdateContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactLoaded(ContactEntity contact) {
        activity.contact = contact;
        activity.bindContact();
        activity.noop();
    }

    @Override
    public void onLoadFailed(Exception e) {
    }
}
