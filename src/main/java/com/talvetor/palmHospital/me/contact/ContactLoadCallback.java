/*
 * Receives the outcome of a contact fetch: either the loaded contact or the exception that stopped
 * it.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.server.entity.ContactEntity;

public interface ContactLoadCallback {

    void onContactLoaded(ContactEntity contact);

    void onLoadFailed(Exception e);
}
