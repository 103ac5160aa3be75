/*
 * Sums file lengths by walking folders recursively, optionally skipping files whose path contains
 * one of the given names.
 */
package com.tuya.smart.base.utils;

import java.io.File;

/**
 * Sizes of the app's folders.
 */
public class TYPathUtils {

    /** The bytes of the file, or of all files under the folder; 0 when it does not exist. */
    public static long getFolderSize(File file) {
        return getFolderSize(file, new String[0]);
    }

    /** As above, leaving out each file whose path holds one of the given names. */
    public static long getFolderSize(File file, String[] exclude) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            for (String name : exclude) {
                // Matches any part of the absolute path, so excluding "cache" skips /a/cache/x.log
                // and also /a/mycache.txt; folders are never tested themselves, only the files
                // under them.
                if (file.getAbsolutePath().contains(name)) {
                    return 0;
                }
            }
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null on an I/O error; such a folder counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child, exclude);
            }
        }
        return size;
    }
}
