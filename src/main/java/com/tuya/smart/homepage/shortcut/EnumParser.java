/*
 * Wraps an enum data point: the bean's range list holds the raw values and its display-name list
 * the labels, and both are used by position.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

import java.util.ArrayList;

public class EnumParser extends BaseShortcutDataParser<IEnumDpParseBean> {
    public EnumParser(String uiId, IEnumDpParseBean data) {
        super(uiId, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public int getIndex() {
        ArrayList enumLIst = mData.getRangList();
        // indexOf compares with equals, so a current value not present in the range list yields
        // -1.
        return enumLIst.indexOf(mData.getCurDpValue());
    }

    public String[] getNames() {
        // Names are returned in display-list order, which matches the positions used by getIndex
        // and getDps.
        return mData.getDisplayNameList().toArray(new String[mData.getDisplayNameList().size()]);
    }

    public String getDps(int index) {
        if (mData != null) {
            ArrayList enumLIst = mData.getRangList();
            // A position at or past the list size, a null list or a null entry all yield an empty
            // string instead of a command.
            if (enumLIst != null && index < enumLIst.size()) {
                Object checkId = enumLIst.get(index);
                if (checkId != null) {
                    return mData.getDps(checkId);
                }
            }
        }
        return "";
    }
}
