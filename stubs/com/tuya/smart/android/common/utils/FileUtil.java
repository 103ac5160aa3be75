/*
 * Stand-in for the device-cloud SDK's file helper.
 */
package com.tuya.smart.android.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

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

    /**
     * Reads length bytes of a file from offset on; fewer when the file ends first.
     */
    public static byte[] readFile(File file, int offset, int length) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            byte[] bytes = new byte[(int) Math.max(0, Math.min(length, in.length() - offset))];
            in.readFully(bytes);
            return bytes;
        }
    }
}
