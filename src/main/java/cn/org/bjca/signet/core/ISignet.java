/*
 * Declares the contract a device-side signing component fulfils: it reports device details, reads
 * and writes string properties by key, creates and removes per-key client secrets, produces random
 * values and SM2 values, completes co-signatures, hashes data and builds certificate requests.
 */
package cn.org.bjca.signet.core;

import cn.org.bjca.signet.helper.bean.DeviceInfo;

public interface ISignet {

	public DeviceInfo getDeviceInfo();

	public String scanQRCode(String prefix);

	public void updataIcon(String prefix);

	public String getProperty(String key);

	public void setProperty(String key, String value);

	public String[] enumerationKeyId();

	public String sign(String prefix, String info);

	public void setOnServerPush(String prefix);

	public void setOnSMSMsg(String prefix);

	public void setOnPause(String prefix);

	public void setOnResume(String prefix);

	public void jobFinish(String prefix, String msg);

	/**
	 * Returns the client key as a Base64 string, and keyId selects its form.
	 */
	public String generateClientKey(String keyId, String otp, String pass, String data);

	public void removeKey(String keyId);

	public String calculateG(String seed);

	public String generateRandom(int goalLength);

	public String clientSign(String keyId, String pass, String algo, String dataType, String key, String signature, String cert);

	public String calcHash(String algo, byte[] bytes, String keyId);

	public String GenerateP10(String algo, String publicKey, String privateKey);


}
