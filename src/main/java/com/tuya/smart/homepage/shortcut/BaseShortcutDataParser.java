/*
 * Base for shortcut parsers that pair a UI item id with a data-point parse bean; subclasses supply
 * the title and their own value accessors.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

public abstract class BaseShortcutDataParser<T extends IDpParseBean> {
    protected T mData;
    protected String mUiBeanId;

    public BaseShortcutDataParser(String uiId, T data) {
        mData = data;
        mUiBeanId = uiId;
    }

    public String getId() {
        return mUiBeanId;
    }

    public T getData() {
        return mData;
    }

    public abstract String getTitle();
}
