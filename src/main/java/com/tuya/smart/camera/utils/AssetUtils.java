/*
 * Reads a whole asset into memory and decodes it as UTF-8 text.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's bundled asset files.
 */
public class AssetUtils {

    /**
     * The asset's text, or null when it is missing or unreadable.
     */
    public static String getJson(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path, including a failed read.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies 4 KB at a time until read returns -1 at the end of the asset; a 10 KB file
            // takes three reads of data.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
