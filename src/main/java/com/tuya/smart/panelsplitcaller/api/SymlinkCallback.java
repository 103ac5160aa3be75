/*
 * Result callback for linkCurrentPath: success, or failure with an error code.
 */
package com.tuya.smart.panelsplitcaller.api;

/**
 * Told how linking a panel's bundle folder went.
 */
public interface SymlinkCallback {
    void onSuccess();

    void onFailed(int errorCode);
}
