/*
 * An encrypted file is laid out as [16-byte IV][ciphertext]. PKCS5 padding fills the last block up
 * to 16 bytes, or adds a whole block when the data is already a multiple of 16. For example, a
 * 1000-byte picture becomes 16 + 1008 = 1024 bytes. decryptFile reads the same layout back.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import com.tuya.smart.android.common.utils.L;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the files a panel uploads for a device and decrypts the ones it downloads, with the
 * key the cloud gives for them: AES in CBC mode with the key's bytes (16, 24 or 32 of them), a
 * random 16-byte IV ahead of the data.
 */
public class EncryptUtils {
    private static final String TAG = "EncryptUtils";
    private static final int IV_LENGTH = 16;

    /** The encrypted copy at destPath, or null when the key or the files don't allow it. */
    public static File encryptFile(String key, File originFile, String destPath) {
        File destFile = new File(destPath);
        try (InputStream in = new FileInputStream(originFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV for every file, so the same picture under the same key encrypts differently
            // each time.
            new SecureRandom().nextBytes(iv);
            out.write(iv);
            // Closing this stream writes the last padded block and also closes out; without the
            // close, the file would be cut short.
            try (OutputStream encrypted = new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, key, iv))) {
                copy(in, encrypted);
            }
            return destFile;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            L.e(TAG, "encrypt " + originFile + ": " + e);
            destFile.delete();
            return null;
        }
    }

    /** Decrypts the stream into destFile (its folder made if missing) and returns it. */
    public static File decryptFile(String key, InputStream encryptedStream, File destFile) throws IOException {
        // destFile must have a parent folder.
        destFile.getParentFile().mkdirs();
        DataInputStream in = new DataInputStream(encryptedStream);
        byte[] iv = new byte[IV_LENGTH];
        // A stream shorter than 16 bytes ends here with an EOFException.
        in.readFully(iv);
        try (InputStream decrypted = new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, key, iv));
             OutputStream out = new FileOutputStream(destFile)) {
            // Closing the decrypting stream closes encryptedStream too.
            copy(decrypted, out);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return destFile;
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key string's UTF-8 bytes are the AES key, so a 16-character ASCII key gives AES-128.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
