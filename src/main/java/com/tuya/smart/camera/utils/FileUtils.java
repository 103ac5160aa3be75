/*
 * Static file helpers: a buffered copy, a recursive delete and a size in KB.
 */
package com.tuya.smart.camera.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the camera bundle. */
public class FileUtils {
    /** Copies a file, making the target's folder; false if it can't be read or written. */
    public static boolean copy(File from, File to) {
        // Only a regular file is copied; a folder or a missing source gives false.
        if (from == null || !from.isFile() || to == null) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked; a folder that could not be made shows up as an
            // IO failure when the target is opened.
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // Moves 8 KB per step and stops when read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only folders recurse. Children go first because a
        // folder must be empty before it can be deleted. The result reflects only the top file's
        // own deletion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** A file's size in KB (0 for none). */
    public static float getFileSizeKB(String path) {
        File file = path == null ? null : new File(path);
        // 2048 bytes give 2.0; a folder or a missing path gives 0.
        return file == null || !file.isFile() ? 0f : file.length() / 1024f;
    }
}
