/*
 * Three outcomes of a sign-in: success with auth details, failure, or cancel.
 */
package com.tuya.smart.avs.api;

public interface AvsLoginListener {

    void onLoginSuccess(String authCode, String redirectUri, String clientId, String userName, String userEmail);

    void onLoginFail(int code, String msg);

    void onLoginCancel();
}
