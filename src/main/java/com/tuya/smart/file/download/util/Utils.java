/*
 * Helpers for cache files: a fixed-length key made from a string, a url's extension, and emptying
 * a directory tree.
 */
package com.tuya.smart.file.download.util;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * The key's MD5, in hex: the start of the cached file's name.
     */
    public static String getFileKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // The signed-one BigInteger keeps the value positive, and %032x pads with leading
            // zeros, so the key is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Fallback if MD5 is missing; the key is then a shorter decimal value that can be
            // negative.
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * The url path's extension with its dot (".png"), or "" when it has none.
     */
    public static String getSuffix(String url) {
        String path = url;
        // Drops the query string first, so "/a/b.png?v=1" is read as "/a/b.png".
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        // With no '/', the whole string counts as the name, so "x.y" gives ".y".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives ".gz", and a path ending in '/' gives "".
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * Deletes everything under dir, depth first, but leaves dir itself. A null dir, or one that is
     * not a directory, does nothing.
     */
    public static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                }
                file.delete();
            }
        }
    }
}
