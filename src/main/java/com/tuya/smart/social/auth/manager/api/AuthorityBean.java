/*
 * One entry of the getAuthorityPlatforms list; its clientType is the key that
 * getPlatformsAuthStatus and deAuthorizePlatform take.
 */
package com.tuya.smart.social.auth.manager.api;

/**
 * A platform authorized to the account.
 */
public class AuthorityBean {
    private String clientType;
    private String platformName;

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
}
