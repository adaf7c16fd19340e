/*
 * Unchecked, so callers need not declare it; the int-code constructor stores only the message and
 * does not keep the code.
 */
package cn.org.bjca.signet;

/**
 * 签名模块运行时异常，错误码见 BJCASignetInfo.ErrorInfo
 */
public class SignetException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SignetException(String msg) {
		super(msg);
	}

	public SignetException(int errCode, String msg) {
		super(msg);
	}
}
