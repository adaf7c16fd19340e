/*
 * Captures UPGetPatientInfoResult as a Gson Type so the getPatientInfo reply parses into that
 * class.
 */
package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.data.io.result.UPGetPatientInfoResult;

final class PatientInfoTypeToken extends com.google.gson.reflect.TypeToken<UPGetPatientInfoResult> {
	PatientInfoTypeToken(HealthPluginClient client) {
		
	}

}
