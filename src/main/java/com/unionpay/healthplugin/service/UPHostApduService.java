/*
 * NFC host card emulation service that passes each command APDU, as a hex string, to the shared
 * CardApduProcessor and answers later. All processor work, including initPlugin at creation, runs
 * on one single-thread executor. That handles commands one at a time in arrival order, after
 * initialization. Any deactivation resets the processor's session state.
 */
package com.unionpay.healthplugin.service;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.unionpay.healthplugin.utils.HexUtils;
import com.unionpay.healthplugin.utils.UPLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UPHostApduService extends HostApduService{
CardApduProcessor cardProcessor=null;
private  ExecutorService executor = Executors.newSingleThreadExecutor();
	@Override
	public void onCreate() {
		cardProcessor=CardApduProcessor.getInstance(getApplicationContext());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				cardProcessor.initPlugin();
			}
		});
		UPLog.i("HostApduService", "service created");
	}

	@Override
	public void onDeactivated(int reason) {
		 switch (reason) {
	        case HostApduService.DEACTIVATION_LINK_LOSS:
	        	UPLog.e("HostApduService", "link loss");
	            break;
	        case HostApduService.DEACTIVATION_DESELECTED:
	        	UPLog.e("HostApduService", "different Id selected");
	            break;
	        }
		 // Runs for every deactivation reason, logged or not, so the next reader must authenticate
		 // again.
		 cardProcessor.clearChallenges();
	}

	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		final String apdu=HexUtils.bytesToHex(commandApdu);
		UPLog.i("HostApduService", "Apdu received: "+apdu);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				byte[] responseApdu=cardProcessor.processApdu(apdu);
				UPLog.i("HostApduService", "apdu send: "+HexUtils.bytesToHex(responseApdu));
				sendResponseApdu(responseApdu);
			}
		});
		// Returning null defers the answer; the executor task delivers it through
		// sendResponseApdu.
		return null;
	}
	
	static{
		// A load failure is printed and not rethrown, so the service class still loads.
		try {
			System.loadLibrary("uphealthplugin");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}	
	}

}
