/*
 * Writes a bitmap to folder/fileName as a JPEG at quality 90, making the folder first.
 */
package com.tuya.smart.camera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves camera pictures as files. */
public class BitmapUtils {

    /** Writes the bitmap as a JPEG named fileName in the folder (made if missing); false when it can't. */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String folder, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(folder);
        // Fails only when the folder is absent and cannot be made; an existing folder is used as
        // it is.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // The result is compress's own success flag. An IO error on opening or closing the
            // stream is logged and gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            L.e("BitmapUtils", "save failed: " + e);
            return false;
        }
    }
}
