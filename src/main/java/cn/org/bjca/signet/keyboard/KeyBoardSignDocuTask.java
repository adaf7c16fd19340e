/*
 * Signs a stored document, identified by its ID, with the user's PIN in the background and returns
 * the result through CommonSigner. The constructor reads the access token and sign image from
 * DeviceStore when the task is built, not when it runs. doInBackground calls SignDataUtil.signDocu
 * and keeps the result in mSignResult. On success, onPostExecute sends the result as
 * SERVICE_SUCCESS for RESQ_SIGN_DOCU. On failure it shows a fixed message with retry and cancel
 * actions.
 */
package cn.org.bjca.signet.keyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

public class KeyBoardSignDocuTask extends AsyncTask<Void, Void, Boolean> {
	private ProgressDialog mProgressDialog;
	private String mToken = null;
	private String mError;
	private String mUserPin;
	private String mSignImg = "";
	private String 	mSignResult;
	String mMsspID = "";

	Activity activity = null;

	String mDocuId;

	WebView webView; 
	String mFunction;

	public KeyBoardSignDocuTask(){
		
	}
	
	public KeyBoardSignDocuTask(String mMsspID,Activity activity, String docuId, String userPin,
			WebView webView,String mFunction) {
		this.mMsspID = mMsspID;
		this.mDocuId = docuId;
		this.mUserPin = userPin;
		this.activity = activity;
		this.webView = webView;
		this.mFunction = mFunction;
		// Both keys get the MSSP ID appended, so each account has its own token and sign image.
		// Both values must be stored before this constructor runs.
		this.mToken = DeviceStore.getCipherInfo(this.activity,ParamConst.KEY_ACCESS_TOKEN + mMsspID);
		this.mSignImg = DeviceStore.getCipherInfo(this.activity,ParamConst.KEY_SIGN_IMAGE+mMsspID);
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = DialogUtils.showProcessDialog(activity, "签名中...");
	}

	@Override
	protected Boolean doInBackground(Void... param) {
		
		try {
			
			// An empty PIN returns false without calling signDocu.
			if(StringUtils.isEmpty(mUserPin)){
				mError = "请输入6-12位PIN码";
				return false;
			}
			
			mSignResult = SignDataUtil.signDocu(mMsspID,mDocuId,
					mUserPin,mToken,mSignImg);
			

            return true;

		} catch (SignetException e) {
			e.getMessage();
			// Any SignetException ends in false, and onPostExecute then shows the fixed failure
			// text rather than the exception's message.
			return false;
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {

		super.onPostExecute(result);
		DialogUtils.closeProcessDialog(mProgressDialog);

		if (result) {
			
			// The RSA sign certificate is read under a key suffixed with the MSSP ID. It is sent
			// alongside the signature result, with the document ID in the position that the data
			// task fills with its job ID.
			String cert = DeviceStore.getCipherInfo(this.activity,ParamConst.RSA_SIGN_CERT+mMsspID);
			
			CommonSigner commonSigner = new CommonSigner(activity);
			commonSigner.msspBack(mSignResult,cert,mDocuId, ResultCode.SERVICE_SUCCESS, RequestCode.RESQ_SIGN_DOCU);
			
		} else {

			OnClickListener retryListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					((LinearLayout)((LinearLayout)v.getParent()).getParent()).setVisibility(View.INVISIBLE);
	                // Retry reopens the numeric keyboard with a null sign bean, the document ID in
	                // the token position, request code 0 and this task's function name.
	                KeyBoardUtils.showNumKeyBoard(mMsspID,webView, activity, null, mDocuId, 0,mFunction);
				}
			};

			OnClickListener cancelListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
				   ((LinearLayout)((LinearLayout)v.getParent()).getParent()).setVisibility(View.INVISIBLE);
				   // Cancel hides the panel and finishes the activity, so no result is sent
				   // through CommonSigner on this path.
				   activity.finish();
				}
			};
			DialogUtils.showMsg(activity, "提示", "签名失败", "重试", retryListener, "取消", cancelListener);
		}

	}
}
