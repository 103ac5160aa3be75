/*
 * Builds storage paths from the application or a given context, and measures disk use.
 * getTuyaCacheDirectory returns the files directory, on which the deletable-cache path and
 * TYRCTFileUtil's panel paths are built. getStorageSizeForM walks each path recursively through
 * sizeOf and formats the sum with setFileSize.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The app's storage places: its files directory, the deletable cache under it (panels, H5 pages,
 * downloads; cleared by "clear cache"), the cache directories, and cache sizes as shown.
 */
public class StorageUtil {

    /**
     * The app's internal files directory.
     */
    public static String getTuyaCacheDirectory() {
        return MicroContext.getApplication().getFilesDir().getAbsolutePath();
    }

    /**
     * The deletable cache, ending in a separator so a name can be appended.
     */
    public static String getTuyaDeletableCacheDirectory() {
        return getTuyaCacheDirectory() + File.separator + "deletable" + File.separator;
    }

    /**
     * The internal cache directory, or its sub-directory {@code type}.
     */
    public static File getInternalCacheDirectory(Context context, String type) {
        File dir = context.getCacheDir();
        if (!TextUtils.isEmpty(type)) {
            dir = new File(dir, type);
            // mkdirs also creates missing parents; an existing directory is kept, and the same
            // File is returned either way.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The external cache directory (the internal one where there is no external storage), or its
     * sub-directory {@code type}.
     */
    public static String getExternalCacheDirectory(Context context, String type) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // getExternalCacheDir returns null when shared storage is unavailable, hence the
            // fallback to the internal cache.
            dir = context.getCacheDir();
        }
        if (!TextUtils.isEmpty(type)) {
            dir = new File(dir, type);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The total size of the given files and directories, as setFileSize shows it.
     */
    public static String getStorageSizeForM(List<String> paths) {
        long size = 0;
        for (String path : paths) {
            // A path that doesn't exist adds 0, since sizeOf finds neither a file nor a listing
            // for it.
            size += sizeOf(new File(path));
        }
        return setFileSize(size);
    }

    /**
     * A size in bytes as shown: whole KB under one MB ("0KB", "512KB"), else MB ("1.50M").
     */
    public static String setFileSize(long size) {
        if (size < 1024 * 1024) {
            // Integer division truncates: 1536 bytes gives "1KB" and 500 bytes gives "0KB", while
            // 1572864 bytes prints "1.50M", with Locale.US keeping the decimal point a dot.
            return (size / 1024) + "KB";
        }
        return String.format(Locale.US, "%.2fM", size / (1024f * 1024f));
    }

    private static long sizeOf(File file) {
        // Adds file lengths, recursing into directories; a directory adds nothing of its own, and
        // one whose listFiles is null counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
