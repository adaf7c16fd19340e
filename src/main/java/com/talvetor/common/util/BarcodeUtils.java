/*
 * Delegates to BarcodeUtil with the same arguments, so null returns and sizing are BarcodeUtil's.
 */
package com.talvetor.common.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BarcodeUtils {
    public static Bitmap createBarcode(Context context, String content, int width, int height,
            boolean showText) {
        return BarcodeUtil.createBarcode(context, content, width, height, showText);
    }
}
