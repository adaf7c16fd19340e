/*
 * Each call builds a new PatientUrl instance.
 */
package cn.org.bjca.sdk.core.values;

/**
 * 当前使用的业务地址（患者端）
 */
public final class ConstantValue {

	public static TmsUrl getTmsUrl() {
		return new PatientUrl();
	}
}
