/*
 * Captures UPInternalAuthenticationResult as a Gson Type so the internalAuthenticate reply parses
 * into that class.
 */
package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.data.io.result.UPInternalAuthenticationResult;

final class InternalAuthTypeToken extends com.google.gson.reflect.TypeToken<UPInternalAuthenticationResult> {
	InternalAuthTypeToken(HealthPluginClient client) {
		
	}

}
