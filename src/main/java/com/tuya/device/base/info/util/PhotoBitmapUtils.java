/*
 * Reads a photo's EXIF orientation and, when it records a quarter, half or three-quarter turn,
 * writes a rotated JPEG copy into the app's cache directory. readPictureDegree maps the
 * orientation tag to degrees, and amendRotatePhoto uses that angle to rotate the decoded bitmap.
 * Every failure falls back to the original path, so callers always get a path back.
 */
package com.tuya.device.base.info.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Straightens a camera photo by the rotation its EXIF data records.
 */
public class PhotoBitmapUtils {
    private static final String TAG = "PhotoBitmapUtils";

    /**
     * Returns the path of an upright copy of the photo, or the photo's own path when it needs no
     * turn or can't be read.
     */
    public static String amendRotatePhoto(String originPath, Uri uri, Context context) {
        // The angle is 0 for a normal, missing, mirrored or unreadable orientation, so those
        // photos are returned untouched.
        int degree = readPictureDegree(originPath);
        if (degree == 0) {
            return originPath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originPath);
        // decodeFile gives null for a file it can't decode.
        if (bitmap == null) {
            return originPath;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filtering on, the resampling is smoothed; a 90 or 270 degree turn swaps width and
        // height, so 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The name comes from the source file, so photo.jpg becomes rotated_photo.jpg, and
        // rotating the same photo again overwrites the earlier copy.
        File out = new File(context.getCacheDir(), "rotated_" + new File(originPath).getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Quality is 90 out of 100; the written copy carries no EXIF orientation, so it shows
            // upright as stored.
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            L.e(TAG, "save rotated photo failed", e);
            return originPath;
        }
    }

    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF data can't be read counts as upright, which sends amendRotatePhoto
            // back to the original path.
            return 0;
        }
    }
}
