package cn.org.bjca.sdk.core.values;

/**
 * SignDataActivity 的启动参数
 */
public final class ConstantParams {

	/** 签名对象，extra "signObject" */
	public enum SignObject {
		DOCTOR, PATIENT
	}
}
