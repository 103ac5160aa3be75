/*
 * A mutable holder for one third-party service entry of the personal centre. It holds a tag,
 * title, icon, attribute key, url and a discounts flag. The strings are null and the flag is false
 * until set. IPersonalCenterModel and the me page presenter hand out lists of these.
 */
package com.tuya.smart.personal.ui.base.bean;

/**
 * A third-party service shown in the personal centre.
 */
public class SingleServiceBean {
    private String tag;
    private String title;
    private String icon;
    private String attributeKey;
    private String url;
    /**
     * False until set, so an entry counts as having no discounts unless this is set.
     */
    private boolean discounts;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public boolean isDiscounts() {
        return discounts;
    }

    public void setDiscounts(boolean discounts) {
        this.discounts = discounts;
    }
}
