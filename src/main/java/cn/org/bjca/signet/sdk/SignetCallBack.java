/*
 * One method per operation kind, nine in all, each taking the shared result type. The exception is
 * setSignImageCallBack, which takes SignImgEntity so the image code comes along.
 */
package cn.org.bjca.signet.sdk;

/**
 * 宿主 Activity 实现此接口，由 MessageControler 按请求码回调
 */
public interface SignetCallBack {

	void signDataCallBack(ResultEntity result);

	void loginCallBack(ResultEntity result);

	void qrRegiestCallBack(ResultEntity result);

	void qrLoginCallBack(ResultEntity result);

	void regiestCallBack(ResultEntity result);

	void findBackUserCallBack(ResultEntity result);

	void qrSignDataCallBack(ResultEntity result);

	void signDocuCallBack(ResultEntity result);

	void setSignImageCallBack(SignImgEntity result);
}
