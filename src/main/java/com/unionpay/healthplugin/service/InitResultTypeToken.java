/*
 * Captures UPInitResult as a Gson Type so the initialize reply parses into that class.
 */
package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.data.io.result.UPInitResult;

final class InitResultTypeToken extends com.google.gson.reflect.TypeToken<UPInitResult> {
	InitResultTypeToken(HealthPluginClient client) {
		
	}

}
