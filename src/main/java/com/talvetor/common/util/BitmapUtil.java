/*
 * View visibility and resource-decoding helpers shared by the UI code.
 */
package com.talvetor.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class BitmapUtil {
    public static void setViewVisible(View view, boolean visible) {
        // A missing view is ignored; hidden views use GONE, which removes their space from layout.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static Bitmap loadBitmap(Activity activity, int resId) {
        // Decodes the drawable resource at full size.
        return BitmapFactory.decodeResource(activity.getResources(), resId);
    }
}
