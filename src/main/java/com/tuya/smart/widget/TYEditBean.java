/*
 * Holds an input's hint colour, text colour and font as the UI config's raw strings.
 */
package com.tuya.smart.widget;

import com.tuya.smart.bean.UIBaseBean;

/**
 * An input's style in the UI config: hint colour, text colour and font ("14-M").
 */
public class TYEditBean extends UIBaseBean {
    public String placeholderColor;
    public String inputFontColor;
    public String inputFont;
}
