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

	/**
	 * This blocks the calling thread for 3 seconds to imitate network latency, so call it off the
	 * main thread.
	 */
	public static final String getMockResponse(int type) {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Types 1 to 6 return a JSON body with status "0000". Any other type returns an empty
		// string.
		String _resp = "";
		// Each case serializes a result object, so the JSON field names follow that result class.
		Gson gson = new Gson();
		String tag = "HealthPlugin_TEST";
		switch (type) {
		case 1: {
			UPLog.i(tag, "init_mock");
			UPInitResult r = new UPInitResult();
			r.setStatus("0000");
			r.setMsg("success");
			r.setDeviceUuid("123456789");
			_resp = gson.toJson(r);
		}
			break;
		case 2: {
			UPLog.i(tag, "external_mock");
			UPResponse r = new UPResponse();
			r.setStatus("0000");
			r.setMsg("success");
			_resp = gson.toJson(r);
		}
			break;
		case 3: {
			UPLog.i(tag, "internal_mock");
			UPInternalAuthenticationResult r = new UPInternalAuthenticationResult();
			r.setStatus("0000");
			r.setMsg("success");
			r.setMac("1234567890111111");
			_resp = gson.toJson(r);
		}
			break;
		case 4: {
			UPLog.i(tag, "card_apply_mock");
			UPHealthCardApplyResult r = new UPHealthCardApplyResult();
			r.setStatus("0000");
			r.setMsg("success");
			r.setHealthCardNo("000000000000000000");
			r.setAts("0081866016052401");
			r.setCityCode("320000");
			_resp = gson.toJson(r);
		}
			break;
		case 5: {
			UPLog.i(tag, "patient_info_mock");
			UPGetPatientInfoResult r = new UPGetPatientInfoResult();
			r.setStatus("0000");
			r.setMsg("success");
			r.setCertId("00000000000000000X");
			r.setName("张三");
			r.setGender("00");
			_resp = gson.toJson(r);
		}
			break;
		case 6: {
			UPLog.i(tag, "bank_info_mock");
			UPGetBankInfoResult r = new UPGetBankInfoResult();
			r.setStatus("0000");
			r.setMsg("success");
			List<String> list = new ArrayList<String>();
			list.add("62222222222222222222222222");
			r.setPanList(list);
			_resp = gson.toJson(r);
		}
			break;
		default:
			_resp = "";
			break;
		}

		return _resp;
	}
}
