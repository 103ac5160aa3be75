/*
 * Resolves the app's internal files directory as a string path and derives a "deletable"
 * subdirectory path from it. The first successful lookup is stored in preferences, so later calls
 * return it without asking the context.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.io.File;

public class StorageUtil {
    /**
     * 获取APP内部存储中的目录
     */
    public static String getTuyaCacheDirectory(Context context) {
        // A stored path is returned as is, even if getFilesDir would now differ; clearing this key
        // forces a fresh lookup.
        String path = PreferencesUtil.getString("tuya_cache_internal_directory");
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            File internalDir = context.getApplicationContext().getFilesDir();
            String directory = internalDir.getAbsolutePath();
            if (!TextUtils.isEmpty(directory)) {
                PreferencesUtil.set("tuya_cache_internal_directory", directory);
                return directory;
            }
        }
        // Reached only when getFilesDir gives an empty path. Nothing is stored then, so the next
        // call tries again.
        return "";
    }

    /**
     * 可删除数据的缓存目录
     */
    public static String getTuyaDeletableCacheDirectory(Context context) {
        String cacheDir = getTuyaCacheDirectory(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return "";
        } else {
            // Only builds the string, with a trailing separator: /data/x/files becomes
            // /data/x/files/deletable/. Nothing here creates the directory.
            return cacheDir + File.separator + "deletable" + File.separator;
        }
    }
}
