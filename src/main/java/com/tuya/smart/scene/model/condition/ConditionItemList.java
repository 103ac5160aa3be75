/*
 * Wraps the reply's list of condition kinds; getEnvConds returns the stored list itself, or null
 * when none was set.
 */
package com.tuya.smart.scene.model.condition;

import java.util.List;

/**
 * A reply of the scene cloud about the conditions an automation can have.
 */
public class ConditionItemList {
    /** The kinds of condition: a device's DP, a schedule, the place, the weather. */
    private List<ConditionItemDetail> envConds;

    public List<ConditionItemDetail> getEnvConds() {
        return envConds;
    }

    public void setEnvConds(List<ConditionItemDetail> envConds) {
        this.envConds = envConds;
    }
}
