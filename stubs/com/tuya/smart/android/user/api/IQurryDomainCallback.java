/*
 * Stand-in for the device-cloud SDK: the answer to a domain lookup.
 */
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String errorCode, String errorMessage);
}
