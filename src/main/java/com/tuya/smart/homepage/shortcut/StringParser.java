/*
 * Wraps a string data point, reading its current value as text and building the dps command string
 * for a new value.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IStringDpParseBean;

public class StringParser extends BaseShortcutDataParser<IStringDpParseBean> {
    public StringParser(String id, IStringDpParseBean bean) {
        super(id, bean);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getValue() {
        IStringDpParseBean dpParseBean = getData();
        // A current value that is not a String, including null, gives an empty string rather than
        // a cast failure.
        if (dpParseBean.getCurDpValue() instanceof String) {
            return (String) mData.getCurDpValue();
        }
        return "";
    }

    public String getDps(String curValue) {
        return mData != null ? mData.getDps(curValue) : "";
    }
}
