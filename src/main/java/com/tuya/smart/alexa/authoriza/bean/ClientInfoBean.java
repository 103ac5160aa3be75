/*
 * Holds a device's Alexa client id and secret as plain mutable fields with getters and setters;
 * nothing is checked, so either may be null.
 */
package com.tuya.smart.alexa.authoriza.bean;

/**
 * The Alexa client registered for a device.
 */
public class ClientInfoBean {
    private String clientId;
    private String clientSecret;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
