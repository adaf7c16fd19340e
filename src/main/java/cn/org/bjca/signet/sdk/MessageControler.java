/*
 * Routes a result Intent back to the host screen. APPUtils.onSuccess parses the Intent into a
 * ResultEntity, and the entity's request code selects which SignetCallBack method receives it. The
 * Context passed in must implement SignetCallBack, because each handled case casts it.
 */
package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.org.bjca.signet.RequestCode;

public class MessageControler {

    public static void messageHandle(Context context, Intent data) {

        // Both arguments are null-checked up front. Only that case is logged; a null parsed result
        // or an unknown request code is dropped without a log.
        if (data != null && context != null) {

            ResultEntity result = APPUtils.onSuccess(data);
            if (result != null) {

                // The request code comes from the "requestCode" extra, and a value matching none
                // of these cases is ignored.
                switch (result.getRequestCode()) {

                    case RequestCode.RESQ_SIGN: {
                        ((SignetCallBack) context).signDataCallBack(result);
                        break;
                    }

                    case RequestCode.RESQ_LOGIN: {
                        ((SignetCallBack) context).loginCallBack(result);
                        break;
                    }

                    case RequestCode.RESQ_QR_REG: {
                        ((SignetCallBack) context).qrRegiestCallBack(result);
                        break;
                    }

                    case RequestCode.RESQ_QR_LOGIN: {
                        ((SignetCallBack) context).qrLoginCallBack(result);
                        break;
                    }

                    case RequestCode.RESQ_REG: {
                        ((SignetCallBack) context).regiestCallBack(result);
                        break;
                    }

                    case RequestCode.RESQ_FIND_BACK_USER: {
                        ((SignetCallBack) context).findBackUserCallBack(result);
                        break;
                    }

                    case RequestCode.RESQ_QR_SIGN: {
                        ((SignetCallBack) context).qrSignDataCallBack(result);
                        break;
                    }

                    case RequestCode.RESQ_SIGN_DOCU: {
                        ((SignetCallBack) context).signDocuCallBack(result);
                        break;
                    }

                    // This cast holds because onSuccess builds a SignImgEntity for exactly this
                    // request code.
                    case RequestCode.RESQ_SET_SIGN_IMG: {
                        ((SignetCallBack) context).setSignImageCallBack((SignImgEntity) result);
                        break;
                    }

                    case RequestCode.RESQ_FIND_BACK_SIGNET: {
                        ((SignetCallBack) context).findBackUserCallBack(result);
                        break;
                    }

                    default:
                        break;
                }
            }

        } else {

            Log.d(MSSPConst.TAG, "传入参数:data或Context为空");
        }
    }
}
