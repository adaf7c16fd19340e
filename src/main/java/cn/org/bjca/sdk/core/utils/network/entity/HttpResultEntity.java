/*
 * Value pair set once in the constructor; HttpAsyncTask uses status -1 when the request threw,
 * with the exception text as content.
 */
package cn.org.bjca.sdk.core.utils.network.entity;

/**
 * HTTP 应答：状态码与正文
 */
public class HttpResultEntity {

	private int status;
	private String content;

	public HttpResultEntity(int status, String content) {
		this.status = status;
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}
}
