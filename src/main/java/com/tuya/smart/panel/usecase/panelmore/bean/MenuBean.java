/*
 * Wraps an IMenuBean with display details. This switchMode is a separate field from the row's own
 * switchMode, and borderBean describes the divider under the row. No field is checked for null.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

import com.syteno.stencil.bean.BorderBean;

/**
 * A settings menu row as the list shows it: the row, its switch mode and the border under it.
 */
public class MenuBean {
    private IMenuBean data;
    private int switchMode;
    private BorderBean borderBean;

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }
}
