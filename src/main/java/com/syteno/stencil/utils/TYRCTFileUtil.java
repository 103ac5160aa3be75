/*
 * Names panel-package and i18n paths under StorageUtil's deletable cache, and judges packages by a
 * marker file: main.jsbundle or split.jsbundle for RN, WebViewUtils.INDEX for H5. The check
 * methods remove directories that lack their marker through the recursive delete, so a package
 * that was only partly unpacked reads as absent afterwards.
 */
package com.syteno.stencil.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Where panel UI packages and product i18n files live on disk. An RN package of ui id U, version V
 * and app RN version R unpacks into rn/U_V_R under the deletable cache; it is complete once its
 * main bundle is there.
 */
public final class TYRCTFileUtil {
    public static final String MAIN_BUNDLE = "main.jsbundle";
    public static final String SPLIT_BUNDLE = "split.jsbundle";

    private TYRCTFileUtil() {
    }

    public static String generateRNFileDirName(String uiid, String version, String appRnVersion) {
        // Example: ("abc", "1.2", "5") gives abc_1.2_5; an empty or null appRnVersion gives
        // abc_1.2.
        return TextUtils.isEmpty(appRnVersion) ? uiid + "_" + version : uiid + "_" + version + "_" + appRnVersion;
    }

    public static String rnUIStoragePath(String uiPath) {
        return StorageUtil.getTuyaDeletableCacheDirectory() + "/rn/" + uiPath;
    }

    public static boolean isRNUIExists(String uiid, String version, String appRnVersion) {
        // Only the main bundle marks an RN package as present; a directory holding just
        // split.jsbundle answers false here but true in isRNSplitUIExists.
        return new File(rnUIStoragePath(generateRNFileDirName(uiid, version, appRnVersion)), MAIN_BUNDLE).isFile();
    }

    public static boolean isRNSplitUIExists(String uiid, String version, String appRnVersion) {
        return new File(rnUIStoragePath(generateRNFileDirName(uiid, version, appRnVersion)), SPLIT_BUNDLE).isFile();
    }

    /**
     * Removes the packages of this ui id that were left without a bundle (an unpacking that
     * stopped half way), so that they are downloaded again.
     */
    public static void checkRNsUI(String uiid) {
        File[] dirs = new File(StorageUtil.getTuyaDeletableCacheDirectory() + "/rn").listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            // The prefix includes the underscore, so ui id abc doesn't match a package of abcd; a
            // directory is kept if either bundle is in it.
            if (dir.isDirectory() && dir.getName().startsWith(uiid + "_")
                    && !new File(dir, MAIN_BUNDLE).isFile() && !new File(dir, SPLIT_BUNDLE).isFile()) {
                delete(dir);
            }
        }
    }

    /**
     * The same for one H5 (isRn false) or RN package, named by its full ui string.
     */
    public static void checkTheUi(String ui, boolean isRn) {
        File dir = isRn ? new File(rnUIStoragePath(ui)) : new File(WebViewUtils.h5UIStoragePath(ui));
        // A path that isn't a directory, including one that doesn't exist, is left alone.
        if (dir.isDirectory() && !new File(dir, isRn ? MAIN_BUNDLE : WebViewUtils.INDEX).isFile()) {
            delete(dir);
        }
    }

    public static String getI18nFileName(String productId, long timestamp) {
        // Example: product p1 at timestamp 100 maps to i18n/p1_100.json in the deletable cache.
        return StorageUtil.getTuyaDeletableCacheDirectory() + "/i18n/" + productId + "_" + timestamp + ".json";
    }

    public static boolean isI18nExists(String productId, long timestamp) {
        return new File(getI18nFileName(productId, timestamp)).isFile();
    }

    static void delete(File file) {
        // Children are deleted first because File.delete can't remove a non-empty directory; for a
        // plain file listFiles is null, so the file is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
