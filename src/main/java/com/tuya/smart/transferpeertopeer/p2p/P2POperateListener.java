/*
 * Callback for a transfer's success, failure, progress percentage and cancellation.
 */
package com.tuya.smart.transferpeertopeer.p2p;

public interface P2POperateListener {
    void onSuccess();
    void onFail(Exception e);
    void onProgress(int progress);
    void cancel();
}
