/*
 * A single hook that the operate callback calls to let the intercepted setting operation go ahead.
 */
package com.tuya.smart.ipc.panel.api;

/**
 * Handed to a setting item's configured operate callback; calling onContinue lets the item's own
 * operation run.
 */
public interface ITuyaCameraSettingInterceptCallback {
    void onContinue();
}
