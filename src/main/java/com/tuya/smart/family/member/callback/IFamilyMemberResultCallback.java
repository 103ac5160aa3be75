/*
 * The reply to a member operation that yields no data: success, or an error code and message.
 */
package com.tuya.smart.family.member.callback;

/**
 * Whether a member operation succeeded.
 */
public interface IFamilyMemberResultCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
