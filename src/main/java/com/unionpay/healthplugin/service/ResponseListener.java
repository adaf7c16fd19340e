/*
 * Callback receiving the PluginTask and its result Bundle, which can be null.
 */
package com.unionpay.healthplugin.service;

import android.os.Bundle;

public interface ResponseListener {
	
	 void onResponse(PluginTask request,Bundle result);

}
