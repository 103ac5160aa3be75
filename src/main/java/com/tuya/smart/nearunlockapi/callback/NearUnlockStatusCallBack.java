/*
 * Boolean outcome of a near-unlock operation, or an error code and message.
 */
package com.tuya.smart.nearunlockapi.callback;

public interface NearUnlockStatusCallBack {

    void onSuc(boolean result);

    void onFail(int errorCode, String errorMsg);
}
