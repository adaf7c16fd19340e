/*
 * Builds and shows a bottom popup for PIN entry and returns the PIN through a Handler.
 * showPopWindowLayout stores the caller's Handler and builds the layout for the given type. It
 * shows that layout in a PopupWindow that dims the activity, wires the header close button, then
 * masks the PIN field. The keyboards call sendSuccess, which dismisses the popup and posts the
 * PIN. popupWindow and handler are static, so every instance shares them and the latest show
 * decides what sendSuccess closes and notifies.
 */
package cn.org.bjca.sdk.core.utils.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils;
import cn.org.bjca.sdk.core.utils.keyboard.value.ValueUtils;

import static cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils.header_cancel;
import static cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils.split_container_ID;
import static cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils.split_line_ID;
import static cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils.split_pin_ID;
import static cn.org.bjca.sdk.core.utils.keyboard.value.ValueUtils.BUNDLE_PIN_FLAG;
import static cn.org.bjca.sdk.core.utils.keyboard.value.ValueUtils.REQUEST_SIGN;

public class LayoutUtils {

    /**
     * Static, so sendSuccess dismisses whichever popup was shown most recently; it is null until
     * the first show.
     */
    static PopupWindow popupWindow;
    /**
     * Static: each new instance replaces it with a fresh Handler, and showPopWindowLayout then
     * replaces that with the caller's.
     */
    private static Handler handler;

    public LayoutUtils() {
        handler = new Handler();
    }

    /**
     * 获取业务类型布局
     *
     * @param context
     * @param type     业务ID
     * @param userName 显示的用户名
     * @return 业务布局
     */
    public View getDisplayLayout(Context context, String userName, int type) throws Exception {
        // The outer vertical layout fills its parent, and gravity BOTTOM pushes its children to
        // the bottom.
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.BOTTOM);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundDrawable(ViewUtils.getButtonDrawable(Color.WHITE));
        layout.setOrientation(LinearLayout.VERTICAL);

        View view = null;
        RelativeLayout headerLayout;
        RelativeLayout splitline;

        // Only REQUEST_SIGN (1002) is handled; any other type, e.g. REQUEST_APPLY (1000), throws
        // before a popup is created.
        switch (type) {
            case REQUEST_SIGN:
                headerLayout = AndroidUtils.HeaderLayout(context, "医网签");
                splitline = AndroidUtils.SpiltLineLayout(context, headerLayout, split_line_ID);
                view = getSignLayout(context, userName, type);

                // Add order sets the stacking from top to bottom: header, split line, sign
                // content.
                layout.addView(headerLayout);
                layout.addView(splitline);
                layout.addView(view);
                break;
            default:
                throw new Exception("业务ID输入错误");

        }
        return layout;
    }

    /**
     * 绘制签章布局
     *
     * @param context
     * @return 签章布局
     */
    private static View getSignLayout(Context context, String userName, final int type) {
        RelativeLayout contentLayout = AndroidUtils.contentLayout(context);

        RelativeLayout namLayout = AndroidUtils.UserNameLayout(context, userName);
        contentLayout.addView(namLayout);

        RelativeLayout splitline = AndroidUtils.SpiltLineLayout(context, namLayout, split_container_ID);
        contentLayout.addView(splitline);

        RelativeLayout pinLayout = AndroidUtils.PINLayout(context, splitline, false);
        contentLayout.addView(pinLayout);

        contentLayout.addView(AndroidUtils.SpiltLineLayout(context, pinLayout, split_pin_ID));


        FrameLayout frameLayout = AndroidUtils.getKeyboardFrameLayout(context);
        LinearLayout numberLayout = AndroidUtils.getKeyboardLayout(context);
        LinearLayout charterLayout = AndroidUtils.getKeyboardLayout(context);
        // The PIN EditText is found by IDUtils.pin_context so both keyboards can write into the
        // same field.
        EditText pin_context = (EditText) pinLayout.findViewById(IDUtils.pin_context);
        // Each keyboard gets both layouts so it can switch to the other. The letter keyboard goes
        // into the FrameLayout first and the number keyboard second, so the number keyboard is
        // drawn on top at first.
        charterLayout.addView(KeyboardUtils.designCharterView(numberLayout, charterLayout, context, pin_context));
        frameLayout.addView(charterLayout);
        numberLayout.addView(KeyboardUtils.designNumberView(numberLayout, charterLayout, context, pin_context));
        frameLayout.addView(numberLayout);
        contentLayout.addView(frameLayout);

        return contentLayout;
    }


    /**
     * 获取弹窗布局
     *
     * @param context
     * @return 已显示的弹窗
     */
    public PopupWindow getPopupWindowLayout(Context context, final View view) {
        // Height comes from ViewUtils.setHeight with factor 0.64. The true flag makes the window
        // focusable so the PIN field can take input.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.setHeight(context, 0.64),
                true);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Returning false passes every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Restores full window alpha on each dismissal, whether by the close button or by
        // sendSuccess, undoing the 0.5 dim set below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.setBackgroundAlpha((Activity) context, 1.0f);
            }
        });
        // The context must be an Activity; each cast here throws ClassCastException otherwise.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.showAsDropDown(((Activity) context).getWindow().getDecorView());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Dims the activity to half alpha while the popup is open.
        ViewUtils.setBackgroundAlpha((Activity) context, 0.5f);
        return popupWindow;
    }


    /**
     * 通过业务ID显示不同的布局
     *
     * @param context
     * @param type     业务ID
     * @param userName 显示的用户名
     * @param handler  接收PIN码的Handler
     * @throws Exception
     */
    public void showPopWindowLayout(Context context, String userName, int type, Handler handler) throws Exception {
        // From here on, sendSuccess sends to this caller's Handler, even if the layout build below
        // throws.
        this.handler = handler;
        View displayLayout = getDisplayLayout(context, userName, type);
        popupWindow = getPopupWindowLayout(context, displayLayout);
        if (displayLayout == null)
            throw new Exception("获取业务布局为空");
        // 监听模块对关闭按钮进行监听
        ImageView cancelImage = (ImageView) displayLayout.findViewById(header_cancel);
        // Close only dismisses the popup; no message goes to the handler, so the caller hears
        // nothing on cancel.
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        OperationOnLayout(displayLayout, type, context);

    }


    /**
     * 不同的布局有不同的业务操作
     *
     * @param view
     * @param type 业务ID
     */
    public void OperationOnLayout(View view, int type, Context context) {
        // Types other than REQUEST_SIGN fall through with no action.
        switch (type) {
            case REQUEST_SIGN:
                onSignOperation(view, context, type);
                break;
        }

    }

    private static void onSignOperation(View view, Context context, int type) {
        EditText pin_context = (EditText) view.findViewById(IDUtils.pin_context);

        // Typed characters are shown as dots.
        pin_context.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Returning false keeps the EditText's default touch handling.
        pin_context.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Must come after a showPopWindowLayout call, because popupWindow and the caller's handler are
     * set only there. Dismissing also triggers the alpha restore.
     */
    public static void sendSuccess(String pin){
        popupWindow.dismiss();
        Message message = new Message();
        message.what = ValueUtils.GET_PIN_SUCCESS;
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_PIN_FLAG, pin);
        message.setData(bundle);
        // The receiver reads the PIN with msg.getData().getString(BUNDLE_PIN_FLAG) when msg.what
        // equals GET_PIN_SUCCESS (12016).
        handler.sendMessage(message);
    }
}
