/*
 * Sends a contact to the server through ServerApi.addContact and reports the outcome to an
 * optional ContactSaveCallback. call runs saveContact, and success goes through handleSaveResult
 * after the base task handling. Failures reach onSaveFailed after the base exception handling.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseProgressTask;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class ContactSaveTask extends BaseProgressTask {

    @Inject
    private ServerApi mStub;
    private ContactSaveCallback callback;
    private ContactEntity contact;

    public ContactSaveTask(Activity act, ContactEntity contact, ContactSaveCallback callback) {
        super(act);
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return saveContact();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        handleSaveResult((Long) t);
    }

    /**
     * Returns null once the add call completes, so onSuccess casts null to Long and onSaved
     * receives a null id.
     */
    public Long saveContact() throws OperationFailedException, JSONException {
        mStub.addContact(contact);
        return null;
    }

    protected void handleSaveResult(Long id) throws PackageManager.NameNotFoundException {
        super.onSuccess(id);
        // A null callback leaves only the base handling.
        if (callback != null) {
            callback.onSaved(id);
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (callback != null) {
            callback.onSaveFailed(e);
        }
    }
}
