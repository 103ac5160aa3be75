/*
 * Holder that the home page's long press fills, one per DP of the pressed row, before the list
 * goes to the DP control event; values are stored and returned unchecked.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * A DP of a home page item shown as one of its useful functions: its DP id, the item it belongs
 * to and its icon font.
 */
public class ClientDpUiBean {
    private String id;
    private String parentId;
    /**
     * The long press leaves this null, since it sets only the two ids.
     */
    private String iconFontContent;

    /** The DP id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The id of the home page item the DP belongs to. */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }
}
