/*
 * Receives freshly fetched personal info, stores it app-wide and on the personal-info screen, then
 * redraws the screen; a null info or an error changes nothing.
 */
package com.talvetor.palmHospital.me.contact;

import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.me.PersonalInfoCallback;
import com.talvetor.server.entity.PersonalInfo;

class PerfectInfoUpdateCallback implements PersonalInfoCallback {

    final PerfectPresonalInfoActivity activity;

    PerfectInfoUpdateCallback(PerfectPresonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPersonalInfo(PersonalInfo info) {
        if (info != null) {
            ((PalmHospitalApplication) activity.application).setPersonalInfo(info);
            activity.personalInfo = info;
            activity.refreshView();
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
