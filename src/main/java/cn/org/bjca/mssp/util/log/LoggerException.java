/*
 * Checked exception for logger setup failures; the Throwable constructor keeps only the cause's
 * message, not the cause itself.
 */
package cn.org.bjca.mssp.util.log;

public class LoggerException extends Exception {
	private static final long serialVersionUID = -3619542298380146822L;

	public LoggerException() {
	}

	public LoggerException(String pMessage) {
		super(pMessage);
	}

	public LoggerException(Throwable e) {
		super(e.getMessage());
	}

	public static void main(String[] args) {
	}
}
