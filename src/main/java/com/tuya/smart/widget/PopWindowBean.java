/*
 * Holds the pop-up sheet's cancel-button style and corner radius as the UI config's raw, unparsed
 * strings.
 */
package com.tuya.smart.widget;

import com.tuya.smart.bean.UIBaseBean;

/**
 * The pop-up sheet's style in the UI config: its cancel button's font, colours and the corner.
 */
class PopWindowBean extends UIBaseBean {
    public String cancelFont;
    public String cancelColor;
    public String cancelBackgroundColor;
    public String cornerRadius;
}
