/*
 * Stand-in for the device-cloud SDK's file helper.
 */
package com.tuya.smart.android.common.utils;

import java.io.File;

public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it; false when something stayed.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
