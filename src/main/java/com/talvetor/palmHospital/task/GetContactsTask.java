/*
 * Task that fetches the contact list through ServerApi.getContacts; call() just returns
 * fetchContacts(). The constructor registers the typed ResultCallback with setCallback. mStub is
 * filled by field injection, not by the constructor, so injection must happen before call() runs.
 */
package com.talvetor.palmHospital.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.common.baseclass.BaseTask;
import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.entity.ContactEntity;
import com.talvetor.server.exception.OperationFailedException;

import java.util.List;

import org.json.JSONException;

public class GetContactsTask extends BaseTask {
    @Inject
    protected ServerApi mStub;

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return fetchContacts();
    }

    public GetContactsTask(Activity ctx, ResultCallback<List<ContactEntity>> callback) {
        super(ctx);
        setCallback(callback);
    }

    public List<ContactEntity> fetchContacts() throws OperationFailedException, JSONException {
        return this.mStub.getContacts();
    }
}
