/*
 * Each constructor sets one field and leaves the other null, so receivers must check which one is
 * present before acting.
 */
package com.tuya.smart.activator.ui.kit.eventbus.model;

import java.util.List;

/**
 * Asks the pairing screens named in the action list (or all, by mark) to close.
 */
public class ActivityCloseEventModel {

    private List<String> actionList;
    private String mark;

    public ActivityCloseEventModel(List<String> actionList) {
        this.actionList = actionList;
    }

    public ActivityCloseEventModel(String mark) {
        this.mark = mark;
    }

    public List<String> getActionList() {
        return actionList;
    }

    public String getMark() {
        return mark;
    }
}
