/*
 * Holds the card's iccid and a nested AuthVo that carries the needAuth flag and the registration
 * page's address.
 */
package com.tuya.smart.sim.api.bean;

/**
 * A device's IoT card and whether its owner must still register it under a real name.
 */
public class RealNameAuthBean {
    private String iccid;
    /**
     * Null until set, so getAuthVo() needs a null check before isNeedAuth() is read.
     */
    private AuthVo authVo;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public AuthVo getAuthVo() {
        return authVo;
    }

    public void setAuthVo(AuthVo authVo) {
        this.authVo = authVo;
    }

    public static class AuthVo {
        /**
         * Reads false when never set; authUrl is a separate field and is not checked against this
         * flag.
         */
        private boolean needAuth;
        private String authUrl;

        public boolean isNeedAuth() {
            return needAuth;
        }

        public void setNeedAuth(boolean needAuth) {
            this.needAuth = needAuth;
        }

        /** The page where the owner registers the card. */
        public String getAuthUrl() {
            return authUrl;
        }

        public void setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
        }
    }
}
