/*
 * SignetFactory casts its Activity to this type to report a certificate failure.
 */
package cn.org.bjca.signet.invoke;

/**
 * 承载签名页面的界面，页面流程结束时由它回传结果
 */
public interface IWebView {

	void certFinishResult(int flag);

	void certFailResult(int flag);

	void revertScreen();
}
