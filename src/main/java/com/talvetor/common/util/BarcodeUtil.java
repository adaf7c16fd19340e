/*
 * Renders content as a CODE 128 bitmap of the given size. When text is asked for, the bottom
 * quarter is kept for it and the number is drawn centred there. Empty content or an encoding
 * failure gives null instead of an exception.
 */
package com.talvetor.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a card number as a CODE 128 barcode, with the number written under it when asked.
 */
public class BarcodeUtil {
    public static Bitmap createBarcode(Context context, String content, int width, int height,
            boolean showText) {
        if (content == null || content.length() == 0) {
            return null;
        }
        // Quarter of the height for text, e.g. height 200 leaves 150 for bars and 50 for the
        // number.
        int textHeight = showText ? height / 4 : 0;
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width,
                    height - textHeight);
        } catch (WriterException e) {
            return null;
        }
        // Starts all white, so the text strip and any unused area stay white.
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, Color.WHITE);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Row-major index into a width-wide bitmap.
                    pixels[y * width + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (showText) {
            // A bitmap built from pixels is immutable; Canvas needs the mutable copy.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Text size 80 % of the strip; with a 50-pixel strip, size 40 on baseline 190.
            new Canvas(bitmap).drawText(content, width / 2f, height - textHeight * 0.2f, paint);
        }
        return bitmap;
    }
}
