/*
 * Carries a third-party sign-in token and the user's profile fields, written only through setters.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import java.io.Serializable;

/** A third-party sign-in's token as the voice service takes it, with the user's name and avatar. */
public class ThirdAuthToken implements Serializable {
    /**
     * The snake_case names are kept as they stand, and all values are strings.
     */
    private String access_token;
    private String refresh_token;
    /**
     * The expiry is stored as a string, so any number must be parsed by its reader.
     */
    private String expires_in;
    private String type;
    private String nickname;
    private String head_img_url;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }
}
