package com.talvetor.palmHospital.me;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.server.entity.PersonalInfo;

/**
 * Receives the account's profile from GetPersonalInfoTask, or the failure.
 */
public interface PersonalInfoCallback extends ResultCallback<PersonalInfo> {
    void onPersonalInfo(PersonalInfo info);

    void onError(Exception e);

    default void onResult(PersonalInfo info) {
        onPersonalInfo(info);
    }
}
