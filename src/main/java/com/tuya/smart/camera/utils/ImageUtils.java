/*
 * Decodes a picture file into a bitmap, first checking that the path names a regular file.
 */
package com.tuya.smart.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads the camera's saved pictures.
 */
public class ImageUtils {

    /**
     * The picture at the path, or null when there is none or it cannot be read.
     */
    public static Bitmap getImage(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // decodeFile itself gives null for data it cannot decode.
        return BitmapFactory.decodeFile(path);
    }
}
