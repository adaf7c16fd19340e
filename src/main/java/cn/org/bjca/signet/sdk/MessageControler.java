package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MessageControler {

    /**
     * Routes a returned Intent to the SignetCallBack method for its request code, so context must
     * implement SignetCallBack or the cast throws. Unknown codes and a null result are ignored,
     * and a null argument is only logged.
     */
    public static void messageHandle(Context context, Intent data) {

        if (data != null && context != null) {

            ResultEntity result = APPUtils.onSuccess(data);
            if (result != null) {

                switch (result.getRequestCode()) {

                    case 1001: {
                        ((SignetCallBack) context).signDataCallBack(result);
                        break;
                    }

                    case 1002: {
                        ((SignetCallBack) context).loginCallBack(result);
                        break;
                    }

                    case 1003: {
                        ((SignetCallBack) context).qrRegiestCallBack(result);
                        break;
                    }

                    case 1004: {
                        ((SignetCallBack) context).qrLoginCallBack(result);
                        break;
                    }

                    case 1005: {
                        ((SignetCallBack) context).regiestCallBack(result);
                        break;
                    }

                    // 1007 and 1011 both go to findBackUserCallBack.
                    case 1007: {
                        ((SignetCallBack) context).findBackUserCallBack(result);
                        break;
                    }

                    case 1008: {
                        ((SignetCallBack) context).qrSignDataCallBack(result);
                        break;
                    }

                    case 1009: {
                        ((SignetCallBack) context).signDocuCallBack(result);
                        break;
                    }

                    // onSuccess builds a SignImgEntity only for 1010, which keeps this cast valid.
                    case 1010: {
                        ((SignetCallBack) context).setSignImageCallBack((SignImgEntity) result);
                        break;
                    }

                    case 1011: {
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
