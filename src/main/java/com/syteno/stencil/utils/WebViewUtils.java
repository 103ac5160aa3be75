/*
 * Locates unpacked H5 panel packages on disk: h5UIStoragePath builds the package folder's path,
 * and isH5UIExists counts a package as present only when that folder holds index.html as a regular
 * file.
 */
package com.syteno.stencil.utils;

import java.io.File;

/**
 * H5 panel packages: the package of ui string S unpacks into h5/S under the deletable cache, with
 * its index.html at the top.
 */
public final class WebViewUtils {
    public static final String INDEX = "index.html";

    private WebViewUtils() {
    }

    public static String h5UIStoragePath(String ui) {
        return StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + ui;
    }

    public static boolean isH5UIExists(String ui) {
        return new File(h5UIStoragePath(ui), INDEX).isFile();
    }
}
