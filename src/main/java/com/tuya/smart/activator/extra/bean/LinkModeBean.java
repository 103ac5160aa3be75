/*
 * A Serializable holder in which linkMode is 0 until set.
 */
package com.tuya.smart.activator.extra.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One pairing mode a category supports (its ConfigModeEnum type) and the reset guide steps of it.
 */
public class LinkModeBean implements Serializable {
    private int linkMode;
    /**
     * Starts empty, so a mode without steps has an empty guide. The setter can still store null.
     */
    private List<LinkModeStepBean> leadList = new ArrayList<>();

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public List<LinkModeStepBean> getLeadList() {
        return leadList;
    }

    public void setLeadList(List<LinkModeStepBean> leadList) {
        this.leadList = leadList;
    }
}
