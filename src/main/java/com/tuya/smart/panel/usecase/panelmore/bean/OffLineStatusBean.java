/*
 * Only the enabled flag of the cloud's entry is kept, and it reads false until set.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * A device's quick function as the cloud lists it; for the offline reminder, whether it is on.
 */
public class OffLineStatusBean {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
