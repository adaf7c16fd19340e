package com.talvetor.palmHospital.me;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.PersonalInfo;

/**
 * Receives the account's profile from GetPersonalInfoTask, or the failure.
 */
public interface PersonalInfoListener extends ResultCallback<PersonalInfo> {
    void onSuccess(PersonalInfo info);

    void onException(Exception e);
}
