/*
 * Base activity that receives signing SDK callbacks. It forwards activity results to
 * MessageControler, clears any device binding and saves user info after registration or user
 * recovery, and leaves the other callbacks empty for subclasses to override.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.content.Intent;

import cn.org.bjca.sdk.core.manage.BindManager;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.signet.sdk.MessageControler;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignImgEntity;
import cn.org.bjca.signet.sdk.SignetCallBack;

public class SignetBaseActivity extends Activity implements SignetCallBack {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to MessageControler only when CertManager returns an SDK instance; otherwise
		// they are dropped.
		if (CertManager.getSignetSDK(this) != null) {
			MessageControler.messageHandle(this, data);
		}
	}

	@Override
	public void regiestCallBack(ResultEntity entity) {
		// Binding is cleared before the new user info is saved, and findBackUserCallBack does the
		// same.
		BindManager.clearBind(this);
		CertManager.saveUserInfo(this, entity);
	}

	@Override
	public void findBackUserCallBack(ResultEntity entity) {
		BindManager.clearBind(this);
		CertManager.saveUserInfo(this, entity);
	}

	@Override
	public void signDataCallBack(ResultEntity result) {

	}

	@Override
	public void setSignImageCallBack(SignImgEntity imgEntity) {

	}

	@Override
	public void signDocuCallBack(ResultEntity entity) {

	}

	@Override
	public void loginCallBack(ResultEntity resultEntity) {

	}

	@Override
	public void qrLoginCallBack(ResultEntity entity) {

	}

	@Override
	public void qrRegiestCallBack(ResultEntity regiestResult) {

	}

	@Override
	public void qrSignDataCallBack(ResultEntity result) {

	}
}
