/*
 * Captures UPHealthCardApplyResult as a Gson Type so the applyHealthCard reply parses into that
 * class.
 */
package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.data.io.result.UPHealthCardApplyResult;

final class ApplyCardTypeToken extends com.google.gson.reflect.TypeToken<UPHealthCardApplyResult> {
	ApplyCardTypeToken(HealthPluginClient client) {
		
	}

}
