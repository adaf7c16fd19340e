/*
 * Lets the user retry a failed signing with the same job, token and request code. It hides the
 * error dialog, then shows a confirm dialog for the auth sign type, or otherwise the numeric
 * keyboard.
 */
package cn.org.bjca.signet.task;

import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;

class RetryClickListener implements View.OnClickListener {

	final SignDataTask task;

	RetryClickListener(SignDataTask task) {

		this.task = task;
	}

	public void onClick(final View view) {
		LinearLayout ll = (LinearLayout) ((LinearLayout) view.getParent()).getParent();
		ll.setVisibility(View.INVISIBLE);
		// The sign type is compared ignoring case.
		if(ParamConst.SIGN_TYPE_AUTH.equalsIgnoreCase(task.signDataBean.getSignType())){
			DialogUtils.showConfirmDlg(task.userMsspID,task.contentWebView,task.activity,task.signDataBean,
					                     task.mToken,task.mIntentRequestCode);
		} else{
			KeyBoardUtils.showNumKeyBoard(task.userMsspID,task.contentWebView,task.activity,task.signDataBean,
					    task.mToken,task.mIntentRequestCode,"userSignData");
		}
		}
}
