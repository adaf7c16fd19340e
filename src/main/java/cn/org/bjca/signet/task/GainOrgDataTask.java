/*
 * Fetches the sign job's data from the server while a progress dialog is shown, then starts the
 * matching way to complete the signature. doInBackground needs a non-empty access token and a
 * local certificate. Without them, it returns a no-certificate result through CommonSigner, which
 * finishes the activity. After a successful fetch, onPostExecute shows a confirm dialog for auth
 * jobs or the PIN keyboard for other jobs. When either no-certificate flag is set, it instead runs
 * SignDataTask with a stored temporary PIN.
 */
package cn.org.bjca.signet.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;
import cn.org.bjca.signet.main.CommonSigner;

@SuppressLint("NewApi")
public class GainOrgDataTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * 当前Activity
     */
    private Activity mActivity;

    /**
     * 商户标识
     */
    private String msspID;

    /**
     * 业务类型
     */
    private String clientOperType;

    /**
     * 访问令牌
     */
    private String mToken;

    /**
     * 签名任务标识
     */
    private String mSignJobId;

    /**
     * 请求码
     */
    int mIntentRequestCode;
    /**
     * 进度对话框
     */
    private ProgressDialog progressDialog;

    /**
     * Set only from a SignetException message in doInBackground.
     */
    private String errMsg;

    /**
     * 本地是否无证书
     */
    private boolean noCertFlag;

    private WebView contentWebView;

    /**
     * 签名类型
     */
    private String signType;

    /**
     * 返回结果
     */
    private UserGetSignDataResponse getSignDataResp;

    public GainOrgDataTask() {

    }

    public GainOrgDataTask(boolean noCertFlag, String msspID, String operType, Activity mActivity,
                           String accessToken, String signJobId, int intentRequestCode, WebView contentWebView) {
        this.msspID = msspID;
        this.clientOperType = operType;
        this.mToken = accessToken;
        this.mSignJobId = signJobId;
        this.mIntentRequestCode = intentRequestCode;
        this.mActivity = mActivity;
        this.contentWebView = contentWebView;
        this.noCertFlag = noCertFlag;
    }

    @SuppressLint("NewApi")
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogUtils.showProcessDialog(mActivity,
                "请稍候...");
    }

    @Override
    protected Boolean doInBackground(Void... param) {
        boolean result = false;

        // Both checks must pass before the server is called; the certificate check runs here again
        // even though the caller already computed noCertFlag.
        if (!StringUtils.isEmpty(mToken) && DeviceStore.localHasCert(msspID,mActivity)) {
            try {
                getSignDataResp = SignDataUtil.getSignData(mToken, mSignJobId);
                // signType from the response later chooses between the confirm dialog and the
                // keyboard.
                signType = getSignDataResp.getSignType();
                result = true;
            } catch (SignetException e) {
                errMsg = e.getMessage();
                result = false;
            }
        }else{
        	new CommonSigner(mActivity).msspBack("","",mSignJobId, ResultCode.SERVICE_NO_CERT, mIntentRequestCode);
        	result = false ;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        DialogUtils.closeProcessDialog(progressDialog);
        if (!result) {
            DialogUtils.showMsg(mActivity, "提示", errMsg, "确认", new View.OnClickListener() {
                public void onClick(View v) {
                    LinearLayout ll = (LinearLayout) v.getParent();
                    ll.setVisibility(View.INVISIBLE);
                    // Dismissing the error exits the process only for login requests; for any
                    // other request it just hides the dialog.
                    if (mIntentRequestCode == RequestCode.RESQ_LOGIN){
                        ll.setVisibility(View.INVISIBLE);
                        System.exit(0);
                    }
                    else{
                        ll.setVisibility(View.INVISIBLE);
                    }

                }
            });
        } else {

            // The interactive path needs a local certificate (noCertFlag false) and a plain-stored
            // no-certificate marker other than "NO_CERT". If either condition fails, the flow goes
            // to SignDataTask.
            if (!noCertFlag && !DeviceStore.getPlainInfo(mActivity, ParamConst.KEY_NO_CERT_FLAG).equalsIgnoreCase("NO_CERT")) {

                // Auth-type jobs get a confirmation dialog; every other sign type asks for the PIN
                // on the numeric keyboard with operation "userSignData".
                if (signType.equalsIgnoreCase(ParamConst.SIGN_TYPE_AUTH)) {
                    DialogUtils.showConfirmDlg(msspID,contentWebView,mActivity, getSignDataResp, mToken, mIntentRequestCode);
                } else {
                    KeyBoardUtils.showNumKeyBoard(msspID,contentWebView, mActivity, getSignDataResp, mToken, mIntentRequestCode,"userSignData");
                }



            } else {
                // The PIN comes from the cipher store under the temporary PIN key, not from user
                // input.
                SignDataTask signDataTask = new SignDataTask(msspID, contentWebView, mActivity, getSignDataResp, mToken, mIntentRequestCode, DeviceStore.getCipherInfo(mActivity, ParamConst.KEY_TMP_PIN));
                signDataTask.execute((Void) null);
            }

        }
        super.onPostExecute(result);
    }
}
