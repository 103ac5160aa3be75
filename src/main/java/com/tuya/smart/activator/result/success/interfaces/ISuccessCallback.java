/*
 * Callback that receives the id of one device on success.
 */
package com.tuya.smart.activator.result.success.interfaces;

public interface ISuccessCallback {
    void onSuccess(final String devId);
}
