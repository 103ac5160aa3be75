/*
 * Holds the log tag and a helper that turns a URL-encoded Base64 string into plain text by AES
 * decryption.
 */
package com.tuya.smart.alexa.utils;

import com.tuya.smart.android.common.utils.Base64;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Constant {

    public static final String TAG="avs-web-authorize";
    public static String decryptNoKeyGen(String strToDecrypt, String secret)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The secret's UTF-8 bytes are used as the key directly, so they must be 16, 24 or 32
            // bytes long or init throws.
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            Base64 decoder = new Base64();

            // URL-decoding runs before Base64 decoding, so percent-escaped characters such as %2B
            // become Base64 symbols again.
            byte[] cipherText = decoder.decode(URLDecoder.decode(strToDecrypt, "utf-8").getBytes());
            byte[] buffer=cipher.doFinal(cipherText);
            return new String(buffer, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any failure, such as a wrong key length, bad padding or malformed input, is printed and
        // yields null, so callers must check for null.
        return null;
    }
}
