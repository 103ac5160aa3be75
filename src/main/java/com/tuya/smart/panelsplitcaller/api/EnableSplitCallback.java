/*
 * Callback for checkEnableRunSplitServer; onSuccess means the split server may run.
 */
package com.tuya.smart.panelsplitcaller.api;

/**
 * Told once the split panel server can run.
 */
public interface EnableSplitCallback {
    void onSuccess();
}
