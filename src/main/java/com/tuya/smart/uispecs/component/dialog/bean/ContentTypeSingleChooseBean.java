/*
 * Holds a single-choice page's item texts and the index of the chosen one; nothing here checks
 * that the index lies within the items array.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A single-choice page: its items and the chosen index.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items;
    private int chooseItem;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }
}
