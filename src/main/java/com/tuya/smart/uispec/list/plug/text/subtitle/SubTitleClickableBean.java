/*
 * A text row with a subtitle, null until set. It extends TextBean directly, so it has no hasNew
 * flag.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import com.tuya.smart.uispec.list.plug.text.TextBean;

public class SubTitleClickableBean extends TextBean {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
