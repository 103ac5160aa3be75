/*
 * Holds the gateway id, fixed at construction, and an optional Bundle of launch extras set
 * afterwards; getExtraInfo returns null until setExtraInfo is called.
 */
package com.syteno.stencil.event.type;

import android.os.Bundle;

/**
 * Asks for the control panel of a device (by its gateway id) to be opened, with extra launch info.
 */
public class DevControlPanelEventModel {

    private final String gwId;
    private Bundle extraInfo;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
