/*
 * Single-method callback that delivers one yes-or-no answer.
 */
package com.tuya.smart.panel.ota.listener;

/**
 * The answer to whether a device came online locally.
 */
public interface OnlineCheckCallback {
    void onResult(boolean online);
}
