package cn.org.bjca.signet.core;

import cn.org.bjca.signet.helper.bean.DeviceInfo;

public interface ISignet {

	public DeviceInfo getDeviceInfo();

	public String scanQRCode(String prefix);

	public void updataIcon(String prefix);

	public String getProperty(String prefix);

	public void setProperty(String prefix, String info);

	public String[] enumerationKeyId();

	public String sign(String prefix, String info);

	public void setOnServerPush(String prefix);

	public void setOnSMSMsg(String prefix);

	public void setOnPause(String prefix);

	public void setOnResume(String prefix);

	public void jobFinish(String prefix, String msg);

	public String generateClientKey(String keyId, String key, String imei, String imsi);

	public void removeKey(String keyId);

	public String calculateG(String seed);

	public String generateRandom(int goalLength);

	public String clientSign(String rsaKeyId, String key, String signAlgo, String dataType, String clientSign, String serverSign, String privateKey);

	public String calcHash(String key, byte[] seed, String keyId);

	public String GenerateP10(String serverSign, String key, String seed);


}
