/*
 * Plain data holder for Google account-linking state: whether the account is bound, the skill
 * name, deep-link support, and the link and default URLs. Fields that were never set read as null
 * or false.
 */
package com.tuya.smart.social.auth.manager.api.bean;

public class GoogleDpLinkBean {

    private boolean isBind;
    private String skillName;
    private boolean supportDeepLink;
    private String linkUrl;
    private String defaultUrl;

    public boolean isBind() {
        return isBind;
    }

    /**
     * Writes the isBind field; the accessor pair for it is isBind() and setBind().
     */
    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        this.supportDeepLink = supportDeepLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }
}
