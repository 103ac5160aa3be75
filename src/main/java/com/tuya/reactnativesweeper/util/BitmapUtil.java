/*
 * Decodes drawable resources into bitmaps and formats colours as hex text.
 */
package com.tuya.reactnativesweeper.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/** Pictures from the app's resources, and colours as text. */
public class BitmapUtil {

    public static Bitmap getBitmap(Resources resources, int drawableId) {
        return BitmapFactory.decodeResource(resources, drawableId);
    }

    /** A colour as "#AARRGGBB". */
    public static String colorToHexValue(Color color) {
        // %08X pads to eight upper-case hex digits, so opaque red prints as #FFFF0000.
        return String.format("#%08X", color.toArgb());
    }
}
