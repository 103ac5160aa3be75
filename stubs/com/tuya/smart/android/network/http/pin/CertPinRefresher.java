/*
 * Stand-in for the device-cloud SDK's certificate-pin refresher: only its result callback, which
 * callers use as a plain success/error answer.
 */
package com.tuya.smart.android.network.http.pin;

public class CertPinRefresher {
    public interface IResultCallback {
        void onSuccess();

        void onError(String error);
    }
}
