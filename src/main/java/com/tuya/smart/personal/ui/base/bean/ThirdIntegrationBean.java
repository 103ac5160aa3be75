/*
 * A mutable holder for one third-party integration entry. It holds a group, a name key, a remark,
 * two icon fields (iconV2 and iconShow), an attribute key, a url and a flag. Every string stays
 * null and the flag stays false until its setter runs.
 */
package com.tuya.smart.personal.ui.base.bean;

/**
 * A third-party integration as the cloud lists it.
 */
public class ThirdIntegrationBean {
    private String group;
    private String nameKey;
    private String remark;
    private String iconV2;
    private String attributeKey;
    private String url;
    /**
     * Reached only through isIsNeedDeal and setIsNeedDeal. Code that expects a plain isNeedDeal
     * accessor will not find one.
     */
    private boolean isNeedDeal;
    private String iconShow;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIsNeedDeal() {
        return isNeedDeal;
    }

    public void setIsNeedDeal(boolean isNeedDeal) {
        this.isNeedDeal = isNeedDeal;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }
}
