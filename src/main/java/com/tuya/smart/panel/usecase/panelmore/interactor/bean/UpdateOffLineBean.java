/*
 * Holds two fields with a getter and setter each; status is false and warnText null until set.
 * isStatus is the getter of status under JavaBeans naming.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.bean;

/**
 * The offline reminder after a switch: whether it is on, and the text that explains it.
 */
public class UpdateOffLineBean {
    private boolean status;
    private String warnText;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }
}
