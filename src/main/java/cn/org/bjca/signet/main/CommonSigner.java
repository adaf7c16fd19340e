/*
 * Returns signing and signature-image results to the activity that started MSSPMainActivity, then
 * closes it. Each result method packs a result code, the request code and any payload into Intent
 * extras. It adds a fixed message for a few known codes, passes the Intent to setResult and
 * finishes the activity. signDataBack first picks the stored certificate that matches the
 * algorithm and operation type, then delegates to msspBack. showSignDialog instead hands control
 * to the numeric keyboard for PIN entry.
 */
package cn.org.bjca.signet.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.ResultCode;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;
import cn.org.bjca.signet.sdk.MSSPConst;

import java.util.Locale;

/**
 * 通用签名处理类
 * 签名或设置签章完成后，通过setResult(requestCode,intent)回传结果并关闭MSSPMainActivity
 */
public class CommonSigner {

    /**
     * Held as a plain Context, but the methods cast it to Activity and to MSSPMainActivity, so it
     * must be a MSSPMainActivity instance.
     */
    private Context context;

    public CommonSigner(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    public void showSignDialog(String msspID, UserGetSignDataResponse result,String signType, WebView contentWebView, String signJobId, int intentRequestCode) {
        KeyBoardUtils.showNumKeyBoard(msspID,contentWebView,(Activity)context,result,signJobId,intentRequestCode,"userSignData");
    }

    public void msspBack(String signData, String cert, String signId, String resultCode, int intentRequestCode) {
        Intent intent = new Intent();
        intent.putExtra(MSSPConst.SIGNET_REQUEST_CODE,intentRequestCode);
        intent.putExtra(MSSPConst.SIGNET_SIGNDATA, signData);
        intent.putExtra(MSSPConst.SIGNET_CERT, cert);
        intent.putExtra(MSSPConst.SIGNET_RESULT_CODE, resultCode);
        intent.putExtra(MSSPConst.SIGNET_SIGNID, signId);
        // resultCode must be non-null, since equalsIgnoreCase is called on it. The errMsg key and
        // the result-message key both get the same text, so a reader of either key finds it. Codes
        // other than these two carry no message.
        if(resultCode.equalsIgnoreCase(ResultCode.SERVICE_NO_CERT)){
            intent.putExtra("errMsg", "您尚未注册");
            intent.putExtra(MSSPConst.SIGNET_RESULT_MSG, "您尚未注册");
        }
        if (resultCode.equalsIgnoreCase(ResultCode.SERVICE_SIGN_ERROR)) {
            intent.putExtra("errMsg", "签名错误");
            intent.putExtra(MSSPConst.SIGNET_RESULT_MSG, "签名错误");
        }
        ((MSSPMainActivity) context).setResult(intentRequestCode,intent);
        ((MSSPMainActivity) context).finish();

    }


    /**
     * Reports the outcome of setting the signature image with its result code, as msspBack does;
     * 0000 and E0005 also carry a message.
     */
    public void setSignBack(String imgCode, String resultCode, int intentRequestCode) {
        Intent intent = new Intent();
        intent.putExtra(MSSPConst.SIGN_IMG_CODE, imgCode);
        intent.putExtra(MSSPConst.SIGNET_REQUEST_CODE,intentRequestCode);
        intent.putExtra(MSSPConst.SIGNET_RESULT_CODE, resultCode);
        if (resultCode.equalsIgnoreCase(ResultCode.SERVICE_SUCCESS)) {
            intent.putExtra("errMsg", "操作成功");
            intent.putExtra(MSSPConst.SIGNET_RESULT_MSG, "操作成功");
        }
        if(resultCode.equalsIgnoreCase(ResultCode.SERVICE_SET_SIGN_ERROR)){
            intent.putExtra("errMsg", "签名设置失败");
            intent.putExtra(MSSPConst.SIGNET_RESULT_MSG, "签名设置失败");
        }
        ((MSSPMainActivity) context).setResult(intentRequestCode,intent);
        ((MSSPMainActivity) context).finish();
    }

    public void signDataBack(String msspID , int intentRequestCode, String type, String signData, String OPER_TYPE, String signJobID) {
        String cert = "";

        // The algorithm is chosen by a substring test on the lower-cased type, and RSA is checked
        // first. For example, "RSA2048" selects RSA, while a type with neither "rsa" nor "sm2"
        // leaves cert empty but still reports success. Within each algorithm, the auth operation
        // type picks the login certificate and any other type picks the sign certificate, each
        // stored under its prefix plus msspID.
        if (type.toLowerCase(Locale.getDefault()).contains("rsa")) {
            if (OPER_TYPE.equalsIgnoreCase(ParamConst.SIGN_TYPE_AUTH)) {
                cert = DeviceStore.getCipherInfo(context, ParamConst.RSA_LOGIN_CERT + msspID);
            } else {
                cert = DeviceStore.getCipherInfo(context, ParamConst.RSA_SIGN_CERT + msspID);
            }

        } else {

            if (type.toLowerCase(Locale.getDefault()).contains("sm2")) {
                if (OPER_TYPE.equalsIgnoreCase(ParamConst.SIGN_TYPE_AUTH)) {
                    cert = DeviceStore.getCipherInfo(context, ParamConst.SM2_LOGIN_CERT + msspID);
                } else {
                    cert = DeviceStore.getCipherInfo(context, ParamConst.SM2_SIGN_CERT + msspID);
                }

            }
        }

        // Always reports SERVICE_SUCCESS; signJobID travels in the signId extra.
        msspBack(signData, cert, signJobID, ResultCode.SERVICE_SUCCESS,intentRequestCode);
    }

}
