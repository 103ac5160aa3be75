/*
 * Encrypts text with AES using a caller-given key, and returns the cipher bytes as single-line
 * Base64 text, or null on any missing input or failure.
 */
package com.tuya.smart.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) for values the bundles keep on disk, as Base64 text.
 */
public final class AES {

    private AES() {
    }

    /**
     * The content encrypted with the 16-character key; null when either is missing or the
     * cipher fails.
     */
    public static String encryptString(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes long.
            // Any other length makes init throw, and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line with no trailing newline.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
