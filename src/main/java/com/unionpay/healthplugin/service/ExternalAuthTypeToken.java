/*
 * Captures UPResponse as a Gson Type for parsing externalAuthenticate replies.
 */
package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.data.io.UPResponse;

final class ExternalAuthTypeToken extends com.google.gson.reflect.TypeToken<UPResponse> {
	ExternalAuthTypeToken(HealthPluginClient client) {
		
	}

}
