/*
 * Constants for the PIN popup: business type codes passed to LayoutUtils, the message code and
 * bundle key used to return the PIN, and nested groups of colours, sizes and labels. Only
 * REQUEST_SIGN has a layout in LayoutUtils; other codes make getDisplayLayout throw.
 */
package cn.org.bjca.sdk.core.utils.keyboard.value;

/**
 * 业务标识
 *  
 */
public class ValueUtils {
    /**
     * These codes are used as switch case labels in LayoutUtils, so they must stay compile-time
     * constants and distinct from each other.
     */
    public static final int REQUEST_APPLY = 1000;
    public static final int REQUEST_UPDATE = 1001;
    public static final int REQUEST_SIGN = 1002;
    /**
     * Bundle key under which sendSuccess stores the PIN; receivers must read it with the same key.
     */
    public static final String BUNDLE_PIN_FLAG = "BUNDLE_PIN_FLAG";

    /**
     * Message.what that marks a PIN result for the receiving Handler.
     */
    public static final int GET_PIN_SUCCESS = 12016;

    /**
     * The nested classes are not static, but their fields are static constants, so they are read
     * as ValueUtils.ColorValue.name without an instance.
     */
    public class ColorValue {

        //色值
        public final static String black = "#000000";
        public final static String gray = "#808080";//灰色
        public final static String text_color = "#575757";
        public final static String white = "#ffffff";
        public final static String storke_color = "#63B8FF";
        public static final String float_transparent = "#00000000";
        public static final String red = "#e51c23";//一些红色

        /**
         * Eight-digit values put alpha first (#AARRGGBB): success_stroke_color with a 33 alpha
         * prefix is a partly transparent copy of the same colour.
         */
        public static final String trans_success_stroke_color = "#33a5dc86";
        public static final String success_stroke_color = "#a5dc86";
        public static final String error_stroke_color = "#f27474";
        public static final String warning_stroke_color = "#f8bb86";
        public static final String red_btn_bg_pressed_color = "#cd5b55";
        public static final String red_btn_bg_color = "#dd6b55";
        public static final String blue_btn_bg_color = "#aedef4";
        public static final String gray_btn_bg_pressed_color = "#b6b6b6";
        public static final String gray_btn_bg_color = "#d0d0d0";
        public static final String blue_btn_bg_pressed_color = "#96bfd2";
        public static final String sweet_dialog_bg_color = "#ffffff";

        public static final String button_text_color = "#ffffff";

        public static final String material_deep_teal_50 = "#ff009688";
        public static final String material_deep_teal_20 = "#ff80cbc4";

        public static final String material_blue_grey_95 = "#ff21272b";
        public static final String material_blue_grey_90 = "#ff263238";
        public static final String material_blue_grey_80 = "#ff37474f";
    }

    /**
     * Bare int sizes with no unit attached here; each caller decides how to convert them.
     */
    public class DimenValue {


        //通用长度单位
        public static final int All_height = 400;
        public static final int Header_height = 75;
        public static final int Line_height = 2;
        public static final int Pic_size = 75;
        public static final int close_size = 60;
        public static final int height = 57;
        public static final int Button_height = 150;

        public static final int ProgressBar_circle = 360;
    }

    /**
     * Labels for dialog buttons and keyboard keys.
     */
    public class StringValue {

        //提示信息
        public static final String dialog_ok = "确定";
        public static final String dialog_cancel = "取消";
        public static final String dialog_miss = "忘记密码";
        //键盘提示
        public static final String keyboard_delete = "删除";
        public static final String keyboard_clear = "清空";
        public static final String keyboard_confirm = "确认";
    }
}
