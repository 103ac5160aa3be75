/*
 * A single int that reads 0 until set, so an absent step and a step of 0 look the same.
 */
package com.tuya.smart.scene.model.device;

/**
 * The step a DP's value moves by, in a scene action.
 */
public class StepDpProperty {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
