package cn.org.bjca.signet.task;

import android.view.View;
import android.widget.LinearLayout;

import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.main.CommonSigner;

class BackClickListener implements View.OnClickListener {

	final SignDataTask outClass;

	BackClickListener(SignDataTask outClass) {

		this.outClass = outClass;
	}

	public void onClick(final View view) {
		// With a request code, the job ID is reported back with code E0001. With -1 the dialog is
		// only hidden.
		if(outClass.mIntentRequestCode != RequestCode.RESQ_NO){
			LinearLayout ll = (LinearLayout) ((LinearLayout) view.getParent()).getParent();
			ll.setVisibility(View.INVISIBLE);
			CommonSigner signer = new CommonSigner(outClass.activity);
			signer.msspBack("","",outClass.signDataBean.getSignDataJobID(),"E0001",outClass.mIntentRequestCode);
		} else {
			LinearLayout ll = (LinearLayout) ((LinearLayout) view.getParent()).getParent();
			ll.setVisibility(View.INVISIBLE);
		}
	}
}
