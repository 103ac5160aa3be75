package com.tuya.sdk.bluetooth;

/**
 * The service data of an encrypted beacon after its UUID: carried as it is, so decoding copies it.
 */
public class PayloadCodec {

    public static byte[] decode(byte[] data) {
        return data == null ? new byte[0] : data.clone();
    }
}
