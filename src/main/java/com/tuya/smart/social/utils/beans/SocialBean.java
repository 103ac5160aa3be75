/*
 * A plain bean; icon is a bare int that reads 0 when unset, while key and tag stay null until set.
 */
package com.tuya.smart.social.utils.beans;

/**
 * A sign-in platform offered on the login screen: its icon, app key and tag (Constant.SOCIAL_*).
 */
public class SocialBean {
    private int icon;
    private String key;
    private String tag;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
