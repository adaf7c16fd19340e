/*
 * Captures UPResponse as a Gson Type for parsing plain key-exchange replies.
 */
package com.unionpay.healthplugin.service;

import com.unionpay.healthplugin.data.io.UPResponse;

final class ResponseTypeToken extends com.google.gson.reflect.TypeToken<UPResponse> {
	ResponseTypeToken() {
		
	}

}
