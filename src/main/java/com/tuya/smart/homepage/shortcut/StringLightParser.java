/*
 * Wraps a string-valued light data point: getValue reads the current value as text and getDps
 * builds the command string for a new value.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IStringLightParseBean;

public class StringLightParser extends BaseShortcutDataParser<IStringLightParseBean> {
    public StringLightParser(String id, IStringLightParseBean data) {
        super(id, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getValue() {
        IStringLightParseBean dpParseBean = getData();
        // A current value that is not a String, including null, gives an empty string.
        if (dpParseBean.getCurDpValue() instanceof String) {
            return (String) mData.getCurDpValue();
        }
        return "";
    }

    public String getDps(String curValue) {
        return mData != null ? mData.getDps(curValue) : "";
    }

}
