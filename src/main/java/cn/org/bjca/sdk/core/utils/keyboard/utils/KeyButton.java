/*
 * Button subclass with no added behaviour; ViewUtils.getKeyButton styles its instances.
 */
package cn.org.bjca.sdk.core.utils.keyboard.utils;

import android.content.Context;
import android.widget.Button;

/**
 * 安全键盘按键
 */
public class KeyButton extends Button {

    public KeyButton(Context context) {
        super(context);
    }
}
