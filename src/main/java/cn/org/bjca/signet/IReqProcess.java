/*
 * Has one method with no arguments and no result.
 */
package cn.org.bjca.signet;

/**
 * 网络检查通过后执行的请求处理
 */
public interface IReqProcess {
	void reqProcess();
}
