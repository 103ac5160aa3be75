/*
 * Stand-in for the device-cloud SDK's local network codec (outside code): payloads of protocol 3.3
 * are AES-128-ECB with PKCS#5 padding under the device's 16-character local key.
 */
package com.tuya.smart.android.device;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TuyaNetworkApi {

    /** Null when the key is missing or the data can't be decrypted with it. */
    public static byte[] parseAesData(byte[] data, String localKey) {
        return run(Cipher.DECRYPT_MODE, data, localKey);
    }

    public static byte[] encryptAesData(String data, String localKey) {
        return run(Cipher.ENCRYPT_MODE, data == null ? null : data.getBytes(StandardCharsets.UTF_8), localKey);
    }

    private static byte[] run(int mode, byte[] data, String localKey) {
        if (data == null || localKey == null || localKey.length() != 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(localKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
