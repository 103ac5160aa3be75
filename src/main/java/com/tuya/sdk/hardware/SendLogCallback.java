/*
 * Last step of a control request. On success it reports the device, frame type, payload length and
 * elapsed milliseconds to the log listener, then notifies the caller. On failure it only forwards
 * the error. It relies on the fields of ControlRequestCallback for context.
 */
package com.tuya.sdk.hardware;

import android.os.SystemClock;

import com.tuya.smart.interior.hardware.ILogEventListener;
import com.tuya.smart.sdk.api.IResultCallback;

public class SendLogCallback implements IResultCallback {
    public final ControlRequestCallback requestCallback;
    public final byte[] data;

    public SendLogCallback(ControlRequestCallback requestCallback, byte[] data) {
        this.requestCallback = requestCallback;
        this.data = data;
    }

    @Override
    public void onError(String code, String error) {
        if (requestCallback.callback != null) {
            requestCallback.callback.onError(code, error);
        }
    }

    @Override
    public void onSuccess() {
        ILogEventListener logEventListener = requestCallback.manager.logEventListener;
        if (logEventListener != null) {
            // Elapsed time is measured on the monotonic SystemClock.elapsedRealtime clock: a
            // startTime of 1000 with a current value of 1250 logs 250.
            logEventListener.recordLogCallback(requestCallback.devId, requestCallback.frameType, data.length, SystemClock.elapsedRealtime() - requestCallback.startTime);
        }
        if (requestCallback.callback != null) {
            requestCallback.callback.onSuccess();
        }
    }
}
