/*
 * Holds an IV string set by the caller and encrypts text with AES/CBC/PKCS5Padding. The key and
 * the IV each come from a string's UTF-8 bytes, cut or zero-padded to 16. getGUID gives a random
 * 16-hex-digit string suited to setIv, and the IV has to be set before encrypt is called.
 */
package com.tuya.smart.camera.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC of a secret sent to a camera (a Wi-Fi password): the key is the device's local key,
 * the IV a fresh 16-character id sent along in the clear; the result is Base64.
 */
public class AES {
    private String iv;

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    /** A new 16-character id for an IV. */
    public static String getGUID() {
        // Takes a random UUID's 32 hex digits with the dashes dropped, cut to the first 16.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static byte[] block(String text) {
        // Always exactly 16 bytes: longer UTF-8 input is cut and shorter input is padded with zero
        // bytes, which makes the key AES-128.
        return Arrays.copyOf(String.valueOf(text).getBytes(StandardCharsets.UTF_8), 16);
    }

    /** Encrypts the text for the transfer tId with the local key; null if it can't be done. */
    public String encrypt(String text, String tId, String localKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(block(localKey), "AES"), new IvParameterSpec(block(iv)));
            // Base64 with NO_WRAP gives one line with no newlines. Any failure, such as an
            // unavailable cipher, ends in null.
            return Base64.encodeToString(cipher.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
