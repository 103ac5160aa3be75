/*
 * A share ends in success, in cancel, or in an int error code with a message.
 */
package com.tuya.share.core;

public interface ShareCallback {

    void onSuccess();

    void onCancel();

    void onError(int errorCode, String errorMsg);
}
