/*
 * Adds one image code string to the inherited result fields; it stays null until set.
 */
package cn.org.bjca.signet.sdk;

/**
 * 设置签章图片(1010)的结果
 */
public class SignImgEntity extends ResultEntity {

	private String imgCode;

	public String getImgCode() {
		return imgCode;
	}

	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}
}
