/*
 * Holds a device id together with its TokenResponse; both fields are public and mutable, so the
 * getters are not the only access path.
 */
package com.tuya.smart.alexa.authorize.api.bean;

public class AuthorizeTokenModel {
    public TokenResponse mResponse;
    public String devId;

    public AuthorizeTokenModel(String devId, TokenResponse response) {
        mResponse = response;
        this.devId = devId;
    }

    public TokenResponse getResponse() {
        return mResponse;
    }

    public String getDevId() {
        return devId;
    }
}
