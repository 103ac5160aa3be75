/*
 * Only one configured text, offlineSwitchRemind, is mapped. It stays null when the cloud leaves it
 * out, so a caller needs a fallback text.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * The client texts the cloud configures; the offline reminder switch's explanation.
 */
public class OffLineWarnText {
    private String offlineSwitchRemind;

    public String getOfflineSwitchRemind() {
        return offlineSwitchRemind;
    }

    public void setOfflineSwitchRemind(String offlineSwitchRemind) {
        this.offlineSwitchRemind = offlineSwitchRemind;
    }

}
