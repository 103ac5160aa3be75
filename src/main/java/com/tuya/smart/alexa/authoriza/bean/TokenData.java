/*
 * Plain mutable holder whose expiry is an absolute epoch time, not a duration.
 */
package com.tuya.smart.alexa.authoriza.bean;

/**
 * A device's stored Alexa token and the time (ms) it expires.
 */
public class TokenData {
    public String access_token;
    public String refresh_token;
    public String token_type;
    public long expires_at;
}
