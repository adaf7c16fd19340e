/*
 * Base for endpoint sets; each instance copies BASE_URL into its own baseUrl when created, so
 * later changes to BASE_URL affect only new instances.
 */
package cn.org.bjca.sdk.core.values;

/**
 * 业务服务地址。ENVIRONMENT_ID 选择环境，取 0-3 以外的值时使用 BASE_URL
 */
public abstract class TmsUrl {

	public static int ENVIRONMENT_ID = -1;

	/**
	 * Read once at class load from the system property signet.tms.url, falling back to a local
	 * address.
	 */
	public static String BASE_URL = System.getProperty("signet.tms.url", "http://127.0.0.1:8090/");

	private String baseUrl = BASE_URL;

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public abstract String getBindDevice();

	public abstract String getIndexPage();

	public abstract String revokeCert();

	public abstract String getSignRequestInfo();

	public abstract String verifySigned();
}
