/*
 * Holds an on/off page's chosen state and the text shown for each state, keyed by Boolean in
 * switchStatus.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import java.util.Map;

/**
 * An on/off page: the state shown first, the chosen state and the text of each state.
 */
public class ContentTypeSwitchBean extends AbsContentTypeViewBean {
    private boolean first;
    private boolean chooseStatus;
    private Map<Boolean, String> switchStatus;

    public boolean getFirst() {
        return first;
    }

    public boolean isChooseStatus() {
        return chooseStatus;
    }

    /**
     * Unlike the picker beans, this sets first on every call with no condition, so first always
     * equals the latest chosen state.
     */
    public void setChooseStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;
        this.first = chooseStatus;
    }

    public Map<Boolean, String> getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Map<Boolean, String> switchStatus) {
        this.switchStatus = switchStatus;
    }
}
