/*
 * Holds an account token read by fastjson and converts it into a ThirdAuthToken. During the
 * conversion each null string becomes an empty one, so the result never carries null text fields.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthToken implements Serializable {
    public String accessToken;
    public int expiresIn;
    public String nickname;

    public int id;
    @JSONField(name = "headImgUrl")
    public String avatar;
    public String type;
    public String openId;
    public String uid;
    /**
     * The refresh token is always empty, and id, openId and uid are not copied. expiresIn becomes
     * its decimal text, for example 7200 becomes "7200".
     */
    public ThirdAuthToken toThirdAuthToken() {
        ThirdAuthToken thirdAuthentication = new ThirdAuthToken();
        thirdAuthentication.setAccess_token(accessToken == null ? "" : accessToken);
        thirdAuthentication.setRefresh_token("");
        thirdAuthentication.setExpires_in(String.valueOf(expiresIn) );
        thirdAuthentication.setType(type == null ? "" : type);
        thirdAuthentication.setNickname(nickname == null ? "" : nickname);
        thirdAuthentication.setHead_img_url(avatar == null ? "" : avatar);
        return thirdAuthentication;
    }
}
