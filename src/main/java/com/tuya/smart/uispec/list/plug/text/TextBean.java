/*
 * Base bean of every text row kind in this list: button, clickable, subheading, subtitle and
 * switch rows all extend it. The id defaults to 0 and the other fields to null until set. The text
 * is a CharSequence, so it can carry styled spans.
 */
package com.tuya.smart.uispec.list.plug.text;

import android.os.Bundle;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * A text row: its action id, shown text, a tag naming the item and extras for its action.
 */
public class TextBean implements IUIItemBean {
    private int id;
    private CharSequence text;
    private String tag;
    private Bundle bundle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
