/*
 * Builds and opens the card-opening web page from the base URL that GetRecordTask returns, or
 * toasts the task's error message on failure.
 */
package com.talvetor.palmHospital.me.contact;

import android.util.Log;
import android.widget.Toast;

import com.talvetor.common.baseclass.ResultCallback;
import com.talvetor.common.baseclass.WebActivity;
import com.talvetor.common.util.DeviceUtils;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;

class OpenCardCallback implements ResultCallback<String>{
    final HealthCardClickListener listener;
    OpenCardCallback(HealthCardClickListener listener)
    {
        this.listener=listener;
    }

    @Override
    public void onSuccess(String result)
    {
        try {
            String channelId = PalmHospitalApplication.channelId;
            // The %s is filled with the channel id. For example, result "R" and channel "C" give
            // "R&token=C&needLogin=true&hasHeadBar=false&bankType=1&authType=0".
            String param = "&token=%s&needLogin=true&hasHeadBar=false&bankType=1&authType=0";
            // patientId is appended only for a non-empty contact name, after the template and
            // before String.format runs.
            if (!DeviceUtils.isEmpty(listener.contact.getContactName()))
            {
                param += "&patientId="+listener.contact.getContactName();
            }
            String url = result + String.format(param,channelId);
            Log.d("未加host",result);
            listener.adapter.activity.startActivity(WebActivity.createIntentWithPatient(listener.adapter.activity, url
                    ,"实名认证",listener.contact.getContactName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception e)
    {
        Toast.makeText(listener.adapter.activity, e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
