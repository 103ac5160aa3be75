/*
 * Plain mutable holder; expires_in counts seconds from when it was issued.
 */
package com.tuya.smart.alexa.authorize.api.bean;

/**
 * An Alexa (Login with Amazon) token as the token endpoint returns it.
 */
public class TokenResponse {
    public String access_token;
    public String refresh_token;
    public String token_type;
    public long expires_in;
}
