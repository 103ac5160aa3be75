/*
 * Turns a map bitmap into a single base64 string for the JS side; it is one static call with no
 * state.
 */
package com.tuya.smart.rnplugin.tyrctlasermanager;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap encoding for the laser map's JS side.
 */
public class BitMapUtils {

    /**
     * PNG keeps the transparent cells of the map; the bytes are base64 without line breaks, or
     * null for no bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For PNG the quality argument 100 is ignored because the format is lossless; the whole
        // encoded image is held in memory before it is turned into text.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the result on one line, so it can go into a data URI unchanged.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
