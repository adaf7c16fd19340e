/*
 * Handles the back button of the signing-error dialog. It hides the dialog's outer layout. When
 * the task was started with a request code other than RESQ_NO, it also reports the job back
 * through CommonSigner as a service sign error.
 */
package cn.org.bjca.signet.task;

import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.main.CommonSigner;

class BackClickListener implements View.OnClickListener {

	final SignDataTask task;

	BackClickListener(SignDataTask task) {

		this.task = task;
	}

	public void onClick(final View view) {
		if(task.mIntentRequestCode != RequestCode.RESQ_NO){
			// The dialog root must sit two LinearLayout levels above the clicked button, or the
			// casts throw.
			LinearLayout ll = (LinearLayout) ((LinearLayout) view.getParent()).getParent();
			ll.setVisibility(View.INVISIBLE);
			CommonSigner signer = new CommonSigner(task.activity);
			signer.msspBack("","",task.signDataBean.getSignDataJobID(),ResultCode.SERVICE_SIGN_ERROR,task.mIntentRequestCode);
		} else {
			LinearLayout ll = (LinearLayout) ((LinearLayout) view.getParent()).getParent();
			ll.setVisibility(View.INVISIBLE);
		}
	}
}
