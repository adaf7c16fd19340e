/*
 * Fetches one contact by id through the injected ServerApi and reports it to an optional callback.
 * call returns the loaded ContactEntity, and onSuccess casts it back and hands it to
 * handleContact. handleContact runs the base success handling before it notifies the callback.
 * Failures run the base exception handling first, then onLoadFailed.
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

public class ContactLoadTask extends BaseProgressTask {

    @Inject
    private ServerApi mStub;
    private String contactId;
    private ContactLoadCallback listener;

    protected ContactLoadTask(Activity act, String contactId, ContactLoadCallback listener) {
        super(act);
        this.contactId = contactId;
        this.listener = listener;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadContact();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        ContactEntity contact = (ContactEntity) t;
        handleContact(contact);
    }

    public ContactEntity loadContact() throws OperationFailedException, JSONException {
        return mStub.getContactById(contactId);
    }

    protected void handleContact(ContactEntity contact) throws PackageManager.NameNotFoundException {
        super.onSuccess(contact);
        // The callback is optional; when it is null, only the base task handling runs.
        if (listener != null) {
            listener.onContactLoaded(contact);
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (listener != null) {
            listener.onLoadFailed(e);
        }
    }
}
