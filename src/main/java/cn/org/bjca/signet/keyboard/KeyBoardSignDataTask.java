/*
 * Runs one PIN-protected data signing off the UI thread and routes the outcome. The constructor
 * takes the sign request, token, PIN and request code. onPreExecute shows a progress dialog.
 * doInBackground calls SignDataUtil.signData and stores either the signature or an error message
 * in fields. onPostExecute then runs on the UI thread after the background step ends, closes the
 * dialog, and either delivers the signature or shows a message with retry and back actions.
 */
package cn.org.bjca.signet.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

public class KeyBoardSignDataTask extends AsyncTask<Void, Void, Boolean> {

	private String mErrMsg;
	private ProgressDialog progressDialog;
	private String mUserPin;
	WebView contentWebView;

	int mIntentRequestCode;

	Activity activity;

	String mToken;

	UserGetSignDataResponse signDataBean;

	private String mSignature;

	String mSignType;
	
	String mMsspID = "";
    private String	mFunction;
	
	public KeyBoardSignDataTask(){
		
	}
	
	public KeyBoardSignDataTask(String msspID,WebView contentWebView, Activity activity,
			UserGetSignDataResponse signDataBean, String mToken,
			int mIntentRequestCode, String mUserPin,String mFunction) {
		this.mMsspID = msspID;
		this.signDataBean = signDataBean;
		this.contentWebView = contentWebView;
		this.mToken = mToken;
		this.mUserPin = mUserPin;
		this.mIntentRequestCode = mIntentRequestCode;
		this.activity = activity;
		this.mFunction = mFunction;
	}

	@SuppressLint({ "NewApi", "NewApi" })
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.showProcessDialog(activity, "请稍候...");
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {

		try {

			// An empty PIN returns false before the signer is called, so the failure branch of
			// onPostExecute shows this message in its dialog.
			if(StringUtils.isEmpty(mUserPin)){
				
				mErrMsg = "请输入6-12位口令";
				return false;
				
			}else{
				
				mSignType = signDataBean.getSignType();
				// mSignature is set only on this success path, and onPostExecute reads it only
				// when the result is true.
				mSignature = SignDataUtil.signData(mMsspID,mToken,signDataBean.getAlgoPolicy(),signDataBean.getSignDataJobID(),
						signDataBean.getData(),mUserPin,signDataBean.getDataType(),signDataBean.getSignType());
                
				return true;
			}

		} catch (SignetException e) {

			// A SignetException becomes false, and its message becomes the dialog text. No other
			// exception type is caught here.
			mErrMsg = e.getMessage();
			return false;

		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		DialogUtils.closeProcessDialog(progressDialog);

		if (result) {
			
			// After a successful signing, the no-cert flag and the temporary PIN are overwritten
			// in DeviceStore with empty strings.
			DeviceStore.setPlainInfo(activity, ParamConst.KEY_NO_CERT_FLAG,"");
			DeviceStore.setPlainInfo(activity, ParamConst.KEY_TMP_PIN,"");
			
			// With no job ID, or with the RESQ_NO request code, there is no caller to return to,
			// so only a toast is shown. Otherwise CommonSigner.signDataBack delivers the signature
			// together with the algorithm policy, sign type, job ID and request code.
			if (StringUtils.isEmpty(signDataBean.getSignDataJobID())
					|| mIntentRequestCode == RequestCode.RESQ_NO) {
				Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
			} else {
				CommonSigner commonSigner = new CommonSigner(activity);
				commonSigner.signDataBack(mMsspID, mIntentRequestCode, signDataBean.getAlgoPolicy(), mSignature, signDataBean.getSignType(),signDataBean.getSignDataJobID());
			}
		} else {
			
			String msg = mErrMsg;
			
			OnClickListener retryListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					((LinearLayout)((LinearLayout)v.getParent()).getParent()).setVisibility(View.INVISIBLE);
					// Retry hides the message panel, which is the grandparent of the clicked
					// button. It then reopens input: a confirm dialog when the sign type matches
					// SIGN_TYPE_AUTH ignoring case, and otherwise the numeric keyboard with the
					// function name "userSignData".
					if(ParamConst.SIGN_TYPE_AUTH.equalsIgnoreCase(signDataBean.getSignType()))
						DialogUtils.showConfirmDlg(mMsspID,contentWebView, activity, signDataBean, mToken, mIntentRequestCode);
					else
		                KeyBoardUtils.showNumKeyBoard(mMsspID,contentWebView, activity, signDataBean, mToken, mIntentRequestCode,"userSignData");
				}
			};

			
			OnClickListener backListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a real request code, Back hides the panel and reports
					// SERVICE_SIGN_ERROR for the job ID through msspBack, with an empty result and
					// an empty certificate. With RESQ_NO it only hides the panel.
					if(mIntentRequestCode != RequestCode.RESQ_NO) {
						((LinearLayout)((LinearLayout)v.getParent()).getParent()).setVisibility(View.INVISIBLE);
						
						CommonSigner commonSigner = new CommonSigner(activity);
						commonSigner.msspBack("", "", signDataBean.getSignDataJobID(), ResultCode.SERVICE_SIGN_ERROR, mIntentRequestCode);
						
					} else {
						((LinearLayout)((LinearLayout)v.getParent()).getParent()).setVisibility(View.INVISIBLE);
					}
				}
			};
			
			DialogUtils.showMsg(activity, "提示", msg,"重试", retryListener,"返回", backListener);
		}
	}
}
