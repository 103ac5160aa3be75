/*
 * Turns an Android Bitmap into an in-memory PNG byte array.
 */
package com.tuya.share.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

final class BitmapUtils {

    /**
     * The bitmap as PNG bytes; null for no bitmap.
     */
    static byte[] bmpToByteArray(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the output keeps the
        // bitmap's full pixel size.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
