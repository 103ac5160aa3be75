package com.tuya.sdk.bluetooth;

import java.util.Arrays;

/**
 * AES-128-CCM (RFC 3610, 13-byte nonce, 16-byte tag) decryption of a beacon payload. The key and
 * the nonce come from the given key material (its first 16 and 13 bytes, zero-padded).
 */
public class CcmCipher {

    /**
     * Returns the plaintext, or null when the tag does not match.
     */
    public static byte[] decrypt(byte[] keyMaterial, byte[] data, byte[] tag) {
        if (keyMaterial == null || data == null || tag == null || tag.length != 16) {
            return null;
        }
        byte[] key = Arrays.copyOf(keyMaterial, 16);
        byte[] nonce = Arrays.copyOf(keyMaterial, 13);
        byte[] plain = new byte[data.length];
        byte[] counter = new byte[16];
        counter[0] = 1;
        System.arraycopy(nonce, 0, counter, 1, 13);
        for (int block = 0; block * 16 < data.length; block++) {
            setCounter(counter, block + 1);
            byte[] stream = AesCipher.encrypt(counter, key);
            for (int i = 0; i < 16 && block * 16 + i < data.length; i++) {
                plain[block * 16 + i] = (byte) (data[block * 16 + i] ^ stream[i]);
            }
        }
        // CBC-MAC over B0 and the plaintext, then encrypted with counter 0
        byte[] mac = new byte[16];
        mac[0] = (byte) (((16 - 2) / 2) << 3 | 1);
        System.arraycopy(nonce, 0, mac, 1, 13);
        mac[14] = (byte) (plain.length >> 8);
        mac[15] = (byte) plain.length;
        mac = AesCipher.encrypt(mac, key);
        for (int off = 0; off < plain.length; off += 16) {
            for (int i = 0; i < 16 && off + i < plain.length; i++) {
                mac[i] ^= plain[off + i];
            }
            mac = AesCipher.encrypt(mac, key);
        }
        setCounter(counter, 0);
        byte[] s0 = AesCipher.encrypt(counter, key);
        for (int i = 0; i < 16; i++) {
            if ((byte) (mac[i] ^ s0[i]) != tag[i]) {
                return null;
            }
        }
        return plain;
    }

    private static void setCounter(byte[] counter, int value) {
        counter[14] = (byte) (value >> 8);
        counter[15] = (byte) value;
    }
}
