/*
 * Stand-in for the device-cloud SDK: a pairing token as the cloud issues it, its key and secret
 * (the full token is the region, the key, then the secret).
 */
package com.tuya.smart.interior.config.bean;

public class ActiveTokenBean {
    private String token;
    private String secret;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
