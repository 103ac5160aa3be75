/*
 * Four transfer events; only onError carries details, the exception and a numeric code.
 */
package com.tuya.smart.transferpeertopeer.callback;

/** A file sent to a device over P2P: its progress (percent) and how it ended. */
public interface P2PCallback {
    void onProgress(int progress);

    void onFinish();

    void cancel();

    void onError(Exception e, int code);
}
