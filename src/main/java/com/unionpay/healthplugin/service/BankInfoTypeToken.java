/*
 * Captures UPGetBankInfoResult as a Gson Type so the getBankInfo reply parses into that class.
 */
package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.data.io.result.UPGetBankInfoResult;

final class BankInfoTypeToken extends com.google.gson.reflect.TypeToken<UPGetBankInfoResult> {
	BankInfoTypeToken(HealthPluginClient client) {
		
	}

}
