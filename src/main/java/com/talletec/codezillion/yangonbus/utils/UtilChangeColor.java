/*
 * Returns a new ARGB_8888 bitmap the size of the source, filled with the given colour wherever the
 * source has alpha; the source bitmap is not changed.
 */
package com.talletec.codezillion.yangonbus.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Tints a bitmap with one colour, keeping its shape.
 */
public class UtilChangeColor {

    public static Bitmap changeImageColor(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps the colour only where the source pixel has alpha, so transparent areas stay
        // transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
