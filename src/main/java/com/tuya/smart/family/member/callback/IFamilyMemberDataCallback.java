/*
 * The reply to a member operation that yields data: the value on success, or an error code and
 * message.
 */
package com.tuya.smart.family.member.callback;

/**
 * The answer of a member use case.
 */
public interface IFamilyMemberDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
