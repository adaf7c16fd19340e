/*
 * Holds one result value of any type, never replaced after construction; SignetFactory passes JSON
 * strings and the result of encPin.
 */
package cn.org.bjca.signet.invoke;

/**
 * 本地处理结果，交给 SignetResBuilder 回调页面
 */
public class SignetResult {

	private Object processRetVal;

	public SignetResult(Object processRetVal) {
		this.processRetVal = processRetVal;
	}

	public Object getProcessRetVal() {
		return processRetVal;
	}
}
