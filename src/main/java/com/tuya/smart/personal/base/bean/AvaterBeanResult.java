/*
 * Holds the list of default avatars the picker grid shows. PersonalIconChooseActivity joins each
 * AvatarBean's domain and path into one address, prefixed with https.
 */
package com.tuya.smart.personal.base.bean;

import java.util.List;

/**
 * The default avatars the cloud offers the user to pick from.
 */
public class AvaterBeanResult {
    /**
     * Null until set. Callers get the stored list itself, not a copy.
     */
    private List<AvatarBean> default_avatar;

    public List<AvatarBean> getDefault_avatar() {
        return default_avatar;
    }

    public void setDefault_avatar(List<AvatarBean> default_avatar) {
        this.default_avatar = default_avatar;
    }

    /**
     * One avatar: the domain and path of its image.
     */
    public static class AvatarBean {
        private String appDomain;
        /**
         * Appended directly after the domain with no separator.
         */
        private String uri;

        public String getAppDomain() {
            return appDomain;
        }

        public void setAppDomain(String appDomain) {
            this.appDomain = appDomain;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
