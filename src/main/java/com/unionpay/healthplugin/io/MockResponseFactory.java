/*
 * Returns canned JSON responses for local testing, one per request type, after blocking the
 * calling thread for three seconds to imitate network delay. Each case logs under a fixed tag,
 * fills a result object with status "0000", message "success" and fixed fields, and serialises it
 * with Gson. An unknown type returns an empty string.
 */
package com.unionpay.healthplugin.io;

import com.google.gson.Gson;
import com.unionpay.healthplugin.data.io.UPResponse;
import com.unionpay.healthplugin.data.io.result.UPGetBankInfoResult;
import com.unionpay.healthplugin.data.io.result.UPGetPatientInfoResult;
import com.unionpay.healthplugin.data.io.result.UPHealthCardApplyResult;
import com.unionpay.healthplugin.data.io.result.UPInitResult;
import com.unionpay.healthplugin.data.io.result.UPInternalAuthenticationResult;
import com.unionpay.healthplugin.utils.UPLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取网络结果，接口mock
 */
public final class MockResponseFactory {

	public static final String getMockResponse(int type) {
		try {
			// Blocks whichever thread calls this for 3000 ms; an interruption only ends the wait
			// early and is printed.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String response = "";
		Gson gson = new Gson();
		String tag = "HealthPlugin_TEST";
		// Type numbers map to results as 1 init, 2 a plain response, 3 internal authentication
		// with a MAC, 4 card application, 5 patient info and 6 bank PAN list.
		switch (type) {
		case 1: {
			UPLog.i(tag, "init_mock");
			UPInitResult result = new UPInitResult();
			result.setStatus("0000");
			result.setMsg("success");
			result.setDeviceUuid("123456789");
			response = gson.toJson(result);
		}
			break;
		case 2: {
			UPLog.i(tag, "external_mock");
			UPResponse result = new UPResponse();
			result.setStatus("0000");
			result.setMsg("success");
			response = gson.toJson(result);
		}
			break;
		case 3: {
			UPLog.i(tag, "internal_mock");
			UPInternalAuthenticationResult result = new UPInternalAuthenticationResult();
			result.setStatus("0000");
			result.setMsg("success");
			result.setMac("1234567890111111");
			response = gson.toJson(result);
		}
			break;
		case 4: {
			UPLog.i(tag, "card_apply_mock");
			UPHealthCardApplyResult result = new UPHealthCardApplyResult();
			result.setStatus("0000");
			result.setMsg("success");
			result.setHealthCardNo("000000000000000000");
			result.setAts("0081866016052401");
			result.setCityCode("320000");
			response = gson.toJson(result);
		}
			break;
		case 5: {
			UPLog.i(tag, "patient_info_mock");
			UPGetPatientInfoResult result = new UPGetPatientInfoResult();
			result.setStatus("0000");
			result.setMsg("success");
			result.setCertId("00000000000000000X");
			result.setName("张三");
			result.setGender("00");
			response = gson.toJson(result);
		}
			break;
		case 6: {
			UPLog.i(tag, "bank_info_mock");
			UPGetBankInfoResult result = new UPGetBankInfoResult();
			result.setStatus("0000");
			result.setMsg("success");
			// The PAN list holds one fixed entry, so the JSON carries a one-element array.
			List<String> list = new ArrayList<String>();
			list.add("62222222222222222222222222");
			result.setPanList(list);
			response = gson.toJson(result);
		}
			break;
		default:
			// Any other type, including 0 or a negative value, returns an empty string rather than
			// null.
			response = "";
			break;
		}

		return response;
	}
}
