/*
 * Boolean checks on local interface parameters. The OTP must be exactly OTP_LENGTH decimal digits,
 * and data and key types must equal one of two constants ignoring case; null fails every check.
 */
package cn.org.bjca.signet.helper.utils;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;

/**
 * 本地接口参数格式校验
 */
public class FormatCheckUtils {

	public static boolean otpIsValid(String otp) {
		// matches tests the whole string, so if OTP_LENGTH were 6, "123456" passes while "1234567"
		// and "12a456" fail.
		return otp != null && otp.matches("\\d{" + ParamConst.OTP_LENGTH + "}");
	}

	public static boolean dataTypeIsValid(String dataType) {
		return ParamConst.DATA_TYPE_TEXT.equalsIgnoreCase(dataType) || ParamConst.DATA_TYPE_HASH.equalsIgnoreCase(dataType);
	}

	public static boolean keyTypeIsValid(String keyType) {
		return ParamConst.KEY_TYPE_RSA.equalsIgnoreCase(keyType) || ParamConst.KEY_TYPE_SM2.equalsIgnoreCase(keyType);
	}
}
