/*
 * Helpers for the keyboard views: rounded button backgrounds, sizes computed as fractions of the
 * screen, window dimming and prebuilt key and image buttons.
 */
package cn.org.bjca.sdk.core.utils.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * 键盘视图工具：尺寸按屏幕比例计算
 */
public class ViewUtils {

    public static Drawable getButtonDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Corner radius 6 and stroke width 1 are raw pixels, giving a light gray border around the
        // fill color.
        drawable.setCornerRadius(6);
        drawable.setStroke(1, Color.LTGRAY);
        return drawable;
    }

    public static int setHeight(Context context, double fraction) {
        // The cast truncates: 0.04 of a 1920 px tall screen gives 76.8, stored as 76 px.
        return (int) (context.getResources().getDisplayMetrics().heightPixels * fraction);
    }

    public static int setWidth(Context context, double fraction) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * fraction);
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole window; 1.0 is opaque and smaller values make it more
        // transparent.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static KeyButton getKeyButton(Context context) {
        KeyButton button = new KeyButton(context);
        // Key buttons get a white fill, while image buttons below get a light gray one.
        button.setBackgroundDrawable(getButtonDrawable(Color.WHITE));
        button.setTextColor(Color.BLACK);
        return button;
    }

    public static ImageButton getImageButton(Context context, Bitmap bitmap) {
        ImageButton button = new ImageButton(context);
        button.setImageBitmap(bitmap);
        button.setBackgroundDrawable(getButtonDrawable(Color.LTGRAY));
        return button;
    }
}
