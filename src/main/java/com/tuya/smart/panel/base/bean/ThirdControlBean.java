/*
 * Plain data, with a getter and setter for each field and no checks. Strings left unset read null,
 * and ints left unset read 0. IThirdControlPanelMore takes a list of these beans and returns the
 * ones a given device supports, so everything the settings row needs (its icon, its remark text,
 * the url it opens and its group) travels in this one object.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party control service a device supports (a voice assistant and the like), as the
 * settings page shows it: its key and the attribute bit that tells support, its icon, text and
 * the page it opens, and its group.
 */
public class ThirdControlBean {
    private String attributeKey;
    private int attributeSign;
    private String icon;
    private int id;
    private String remark;
    private String url;
    private String group;

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
