/*
 * Stand-in for the device-cloud SDK: a camera pairing run, which first makes the QR code to show.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaCameraDevActivator extends ITuyaActivator {
    void createQRCode();
}
