/*
 * Runs one signing job off the UI thread. It shows a progress dialog, signs the job's data with
 * the user's PIN through SignDataUtil, then closes the dialog on the UI thread. On success it
 * clears two stored device values and either returns the signature through CommonSigner or shows a
 * toast. On failure it shows the error with retry and back buttons, whose listeners read this
 * task's package-private fields. The no-argument constructor leaves every field null or zero.
 */
package cn.org.bjca.signet.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Toast;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.main.CommonSigner;

@SuppressLint("NewApi")
public class SignDataTask extends AsyncTask<Void, Void, Boolean> {
	
	private ProgressDialog progressDialog;
	
	Activity activity;
	
	String userMsspID;
	
	UserGetSignDataResponse signDataBean;
	
	WebView contentWebView;
	
	String mToken;
	
	private String mErrMsg;
	
	private String mSignature;
	
	private String mUserPin;
	
	int mIntentRequestCode;
	
	String mSignType;

	public SignDataTask(String userMsspID,WebView contentWebView,Activity activity,UserGetSignDataResponse signDataBean,
			String token,int intentRequestCode,String userPin) {
		this.userMsspID = userMsspID;
		this.signDataBean = signDataBean;
		this.contentWebView = contentWebView;
		this.mToken = token;
		this.mUserPin = userPin;
		this.mIntentRequestCode = intentRequestCode;
		this.activity = activity;
	}
	
	public SignDataTask() {
		
	}
	@SuppressLint("NewApi")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.showProcessDialog(activity,"请稍候...");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		 boolean isSuccess = true;
		 try{
			 // An empty PIN skips signing and fails with a prompt asking for a 6-12 character PIN;
			 // the length itself is not checked here.
			 if(StringUtils.isEmpty(mUserPin)){
				 isSuccess = false;
				 mErrMsg = "请输入6-12位口令";
			 }else{
				 mSignType = signDataBean.getSignType();
				 mSignature = SignDataUtil.signData(userMsspID,mToken, signDataBean.getAlgoPolicy(),signDataBean.getSignDataJobID(),
							signDataBean.getData(), mUserPin, signDataBean.getDataType(),signDataBean.getSignType());
			 }
		} catch(SignetException signetException){
			// Only SignetException is caught; it marks failure and keeps its message for the error
			// dialog.
			isSuccess = false;
			mErrMsg = signetException.getMessage();
		}
		return isSuccess;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		DialogUtils.closeProcessDialog(progressDialog);
        if(result){
        	// Both stored values are reset to empty strings after every successful signature.
        	DeviceStore.setPlainInfo(activity, ParamConst.KEY_NO_CERT_FLAG, "");
			DeviceStore.setPlainInfo(activity, ParamConst.KEY_TMP_PIN, "");
        	// The result goes back through CommonSigner only when there is a job ID and a request
        	// code other than RESQ_NO; otherwise only a toast appears.
        	if(!StringUtils.isEmpty(signDataBean.getSignDataJobID()) && mIntentRequestCode!= RequestCode.RESQ_NO){
				CommonSigner signer = new CommonSigner(activity);
				signer.signDataBack(userMsspID,mIntentRequestCode,signDataBean.getAlgoPolicy(),mSignature,
						signDataBean.getSignType(),signDataBean.getSignDataJobID());
			} else {
				Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
			}
        } else {
        	RetryClickListener retryClickListener = new RetryClickListener(this);
        	BackClickListener backClickListener = new BackClickListener(this);
        	DialogUtils.showMsg(activity,"提示", mErrMsg, "重试", retryClickListener,"返回",backClickListener);
        }
	}
	
}
