/*
 * Extracts zip archives from a file path or an app asset into a folder. Both public entry points
 * open a stream and share one private extractor. It checks every entry against the target folder
 * before writing and throws an unchecked exception on any I/O failure.
 */
package com.tuya.smart.alivesdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a liveness model archive into a folder.
 */
public class Decompress {

    /**
     * Any IOException, including a rejected entry, comes back as IllegalStateException carrying
     * the cause, so callers need no checked exception handling.
     */
    public static void unzip(String zipPath, String destDir) {
        try (InputStream in = new FileInputStream(zipPath)) {
            unzip(in, destDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot unzip " + zipPath, e);
        }
    }

    /** Unpacks an archive shipped in the app's assets. */
    public static void unzipFromAssets(Context context, String assetName, String destDir) {
        try (InputStream in = context.getAssets().open(assetName)) {
            unzip(in, destDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot unzip " + assetName, e);
        }
    }

    private static void unzip(InputStream in, String destDir) throws IOException {
        File dest = new File(destDir);
        // The trailing separator stops a sibling folder from matching the prefix: with base
        // "/m/model/", "/m/model2/x" fails where a plain "/m/model" prefix would pass.
        String base = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                // An entry such as "../x" resolves outside the base, and the whole extraction
                // stops. Files already written stay on disk.
                if (!(file.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the parent folders because an archive may list a file without a
                // directory entry for its folder. An existing file is overwritten.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // The zip stream returns -1 at the end of the current entry, not the end of
                    // the archive, so this loop copies exactly one entry.
                    while ((len = zip.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            }
        }
    }
}
