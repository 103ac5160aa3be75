/*
 * Holds a text area's style from the UI config as raw strings: the hint, text and counter colours
 * and the two fonts.
 */
package com.tuya.smart.widget;

import com.tuya.smart.bean.UIBaseBean;

/**
 * A text area's style in the UI config: hint, text and counter colours, text and counter fonts.
 */
public class TYAreaEditBean extends UIBaseBean {
    public String placeholderColor;
    public String inputFontColor;
    public String tipsColor;
    public String inputFont;
    public String tipsFont;
}
