/*
 * Logs the user in on a background thread using stored account data, then decides what
 * MSSPMainActivity does next. onPreExecute builds the login request from local properties and
 * doInBackground posts it. onPostExecute saves the returned token, user name and signature image
 * under keys suffixed with msspID, then branches. Depending on the request code and on whether a
 * document ID or sign job ID was given, it restores the screen, opens the PIN keyboard for
 * document signing, starts GainOrgDataTask, or reports that login is finished.
 */
package cn.org.bjca.signet.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.RequestCode;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.bean.ParamAutoLoginRequest;
import cn.org.bjca.signet.helper.bean.ParamAutoLoginResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;
import cn.org.bjca.signet.main.MSSPMainActivity;

public class AutoLoginTask extends AsyncTask<Void, Void, Boolean> {
    private Signet signet;
    private ParamAutoLoginResponse autoLoginResp;
    private ParamAutoLoginRequest autoLoginReq;
    /**
     * Must be a MSSPMainActivity, since onPostExecute casts it both to Activity and to that class.
     */
    private Context context;
    private String msspID;
    private int intentRequestCode;
    private String signJobId;
    private String appId;
    private String docuID;
    private WebView contentWebView;

    public AutoLoginTask(Context context, WebView contentWebView, String msspID, int intentRequestCode, String signJobId, String appId, String docuID) {
        this.context = context;
        this.contentWebView = contentWebView;
        this.msspID = msspID;
        this.intentRequestCode = intentRequestCode;
        this.signJobId = signJobId;
        this.appId = appId;
        this.docuID = docuID;

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        signet = new Signet(context);
        autoLoginReq = new ParamAutoLoginRequest();
        // The mobile number is read from the mobile-number key plus msspID, so it must have been
        // stored for this account earlier.
        autoLoginReq.setMobile(signet.getProperty(ParamConst.KEY_USER_MOBILE + msspID));
        autoLoginReq.setMsspID(msspID);
        autoLoginReq.setOtp("");

        autoLoginReq.setVersion("1.0");
        autoLoginReq.setDeviceInfo(signet.getDeviceInfo());
    }

    @Override
    protected Boolean doInBackground(Void... param) {
        autoLoginResp = HTTPUtils.postRequest("userlogin", autoLoginReq,
                ParamAutoLoginResponse.class);
        // Counts as success only when the server's error code is "0".
        return autoLoginResp.getErrCode().equalsIgnoreCase("0") ? true : false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (result) {
            // The current account ID is stored alone; the keys that follow are suffixed with
            // msspID, so each account keeps its own token, name and image.
            signet.setProperty(ParamConst.KEY_MSSP_ID, msspID);
            signet.setProperty(ParamConst.KEY_ACCESS_TOKEN + msspID,
                    autoLoginResp.getAccessToken());
            signet.setProperty(ParamConst.KEY_USER_NAME + msspID,
                    autoLoginResp.getUserName());
            signet.setProperty(ParamConst.KEY_SIGN_IMAGE + msspID,
                    autoLoginResp.getSignImage());

            if (intentRequestCode == RequestCode.RESQ_SET_SIGN_IMG) {
                ((MSSPMainActivity) context).revertScreen(); // 还原屏幕显示
            } else {
                // With the placeholder app ID "YOUR_APP_ID", nothing further happens after a
                // successful login.
                if (!appId.equalsIgnoreCase("YOUR_APP_ID")) {
                    // A document ID takes priority over a sign job ID. For documents, the keyboard
                    // gets the document ID in the sign-job slot, no sign data, and request code 0.
                    if (!StringUtils.isEmpty(docuID)) {

                        KeyBoardUtils.showNumKeyBoard(msspID, contentWebView, (Activity) context, null, docuID, 0, "userSignDocu");


                    } else {
                        if (!StringUtils.isEmpty(signJobId)) {
                            String operType = "";
                            // Only RESQ_LOGIN and RESQ_SIGN set an operation type; any other code
                            // passes an empty string.
                            if (intentRequestCode == RequestCode.RESQ_LOGIN) {
                                operType = "CLIENT_APP_LOGIN";
                            }
                            if (intentRequestCode == RequestCode.RESQ_SIGN) {
                                operType = "CLIENT_SYS_LOGIN";
                            }
                            // noCertFlag is the inverse of whether a certificate for msspID exists
                            // locally. GainOrgDataTask uses it to choose between the interactive
                            // PIN path and direct signing.
                            boolean noCertFlag = DeviceStore.localHasCert(msspID, context) ? false : true;
                            GainOrgDataTask gainOrgDataTask = new GainOrgDataTask(noCertFlag, msspID, operType, (Activity) context,
                                    DeviceStore.getCipherInfo(context, ParamConst.KEY_ACCESS_TOKEN + msspID), signJobId, intentRequestCode, contentWebView);
                            gainOrgDataTask.execute((Void) null);
                        } else {
                            ((MSSPMainActivity) context)
                                    .certFinishResult(intentRequestCode);// 如果是注册登录.到此结束
                        }
                    }
                }
            }
        } else {
            // On failure the server's message is shown, and pressing the button hides the dialog
            // and ends the whole process with System.exit.
            DialogUtils.showMsg((Activity) context, "提示", autoLoginResp.getErrMsg(),
                    "确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            LinearLayout ll = (LinearLayout) v.getParent();
                            ll.setVisibility(View.INVISIBLE);
                            System.exit(0);
                        }
                    });

        }
        super.onPostExecute(result);
    }

}
