/*
 * Runs one HealthPluginClient call, chosen by the PluginTask's type, as an AsyncTask, then hands
 * the resulting Bundle to the sender's listener in onPostExecute.
 */
package com.unionpay.healthplugin.service;

import android.os.AsyncTask;
import android.os.Bundle;

import com.unionpay.healthplugin.data.param.UPApplyHealthCardParam;
import com.unionpay.healthplugin.data.param.UPGetBankInfoParam;
import com.unionpay.healthplugin.data.param.UPGetPatientInfoParam;
import com.unionpay.healthplugin.data.param.UPHealthPluginInitParam;

final class RequestTask extends AsyncTask{
	
	final HealthRequestSender sender;
	private PluginTask request;
	public RequestTask(HealthRequestSender sender,PluginTask request){
		this.sender=sender;
		this.request=request;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		Bundle result=null;
		switch (request.getTaskType()) {
		case 1:
			UPHealthPluginInitParam initParam=(UPHealthPluginInitParam)params[0];
			// Type 1 also copies the user id onto the request object that is later passed to the
			// listener.
			request.setUserId(initParam.getmUserId());
			result=sender.healthClient.initialize(initParam);
			break;
		case 4:
			result=sender.healthClient.applyHealthCard((UPApplyHealthCardParam)params[0]);
			break;
		case 5:
			result=sender.healthClient.getPatientInfo((UPGetPatientInfoParam)params[0]);
			break;
		case 6:
			result=sender.healthClient.getBankInfo((UPGetBankInfoParam)params[0]);
			break;
		default:
			break;
		}
		return result;
	}
	@Override
	protected void onPostExecute(Object result) {
		Bundle bundle=(Bundle)result;
		if(sender.listener!=null){
			sender.listener.onResponse(request, bundle);
		}
	}
}
