/*
 * Deletes one contact on the server. The work runs inside a ProgressTask, and the Boolean outcome
 * is handed to the given callback.
 */
package com.talvetor.palmHospital.me.contact;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.ProgressTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.exception.OperationFailedException;

import org.json.JSONException;

public class DeleteContactTask extends ProgressTask {

    private String contactId;

    /**
     * The callback is registered here, before execute, so that the task's result has somewhere to
     * go.
     */
    protected DeleteContactTask(Activity activity, String id, ResultCallback<Boolean> callback) {
        super(activity);
        this.contactId = id;
        setCallback(callback);
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {

        // The task's result is whatever deleteContact returns. A server or parsing error is thrown
        // out of call rather than returned as false.
        return deleteContact();
    }

    /**
     * Filled in by Guice injection, so it is only set when the task is built through the
     * injector's member injection.
     */
    @Inject
    private ServerApi mStub;

    /**
     * Returns true whenever deleteContact returns normally. A failure surfaces only as a thrown
     * OperationFailedException or JSONException.
     */
    public Boolean deleteContact() throws OperationFailedException, JSONException {
        mStub.deleteContact(contactId);
        return true;
    }
}
