/*
 * Singleton entry point for the PIN popup. getInstance returns the one eagerly built instance, and
 * ShowSignLayout shows the sign layout through its LayoutUtils, which later posts the entered PIN
 * to the given Handler.
 */
package cn.org.bjca.sdk.core.utils.keyboard;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.sdk.core.utils.keyboard.utils.LayoutUtils;

import static cn.org.bjca.sdk.core.utils.keyboard.value.ValueUtils.REQUEST_SIGN;

public class YWQPINSdk

{
    /**
     * Built when the class loads, so the LayoutUtils constructor, which creates a Handler, runs on
     * the thread that first touches this class.
     */
    private static YWQPINSdk caUtil = new YWQPINSdk();
    LayoutUtils utils = null;

    private YWQPINSdk()
    {

        utils = new LayoutUtils();
    }

    public static YWQPINSdk getInstance()
    {
        return caUtil;
    }


    /**
     * 展示签章界面
     *
     * @param context
     * @param userName 显示的用户名
     * @param handler  接收PIN码的Handler
     * @throws Exception
     */
    public void ShowSignLayout(Context context, String userName, Handler handler) throws Exception
    {

        utils.showPopWindowLayout(context, userName, REQUEST_SIGN, handler);
    }



}
