/*
 * Plain data holder for the result of an Alexa binding lookup, with no logic beyond getters and
 * setters. Fields that were never set read as null or false.
 */
package com.tuya.smart.social.auth.manager.api.bean;

public class AlexaBindResultBean {

    /**
     * skillName exists both here and inside the nested link object. The two fields are
     * independent, and nothing copies one to the other.
     */
    private AmazonAccountLinkDTOBean amazonAccountLinkDTO;
    private boolean isBinding;
    private boolean appAccountLink;
    private String defaultUrl;
    private String skillName;

    public static class AmazonAccountLinkDTOBean {

        private String skillName;

        public String getSkillName() {
            return skillName;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }
    }

    public AmazonAccountLinkDTOBean getAmazonAccountLinkDTO() {
        return amazonAccountLinkDTO;
    }

    public void setAmazonAccountLinkDTO(AmazonAccountLinkDTOBean amazonAccountLinkDTO) {
        this.amazonAccountLinkDTO = amazonAccountLinkDTO;
    }

    public boolean isBinding() {
        return isBinding;
    }

    /**
     * This setter is named setIsBinding to match the isBinding field, and it pairs with the
     * isBinding() getter.
     */
    public void setIsBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }

    public boolean isAppAccountLink() {
        return appAccountLink;
    }

    public void setAppAccountLink(boolean appAccountLink) {
        this.appAccountLink = appAccountLink;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
