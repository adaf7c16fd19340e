/*
 * Pushes an edited contact through ServerApi.updateContact and tells an optional UpdateCallback
 * whether it worked. call runs updateContact, and the result reaches handleUpdateResult after the
 * base success handling. Failures reach onUpdateFailed after the base exception handling.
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

public class ContactUpdateTask extends BaseProgressTask {

    @Inject
    private ServerApi mStub;
    private UpdateCallback callback;
    private ContactEntity contact;

    public ContactUpdateTask(Activity act, ContactEntity contact, UpdateCallback callback) {
        super(act);
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return updateContact();
    }

    @Override
    protected void onSuccess(Object t) throws PackageManager.NameNotFoundException {
        handleUpdateResult((String) t);
    }

    /**
     * Returns null whenever the server call completes without throwing, so callers learn of
     * success only through onUpdated.
     */
    public String updateContact() throws OperationFailedException, JSONException {
        mStub.updateContact(contact);
        return null;
    }

    protected void handleUpdateResult(String result) throws PackageManager.NameNotFoundException {
        super.onSuccess(result);
        // A null callback leaves only the base task handling.
        if (callback != null) {
            callback.onUpdated();
        }
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        if (callback != null) {
            callback.onUpdateFailed(e);
        }
    }
}
