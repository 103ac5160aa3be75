/*
 * The platform Switch, with one extra setter that applies a new checked state and skips the thumb
 * animation.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.Switch;

/**
 * The on/off switch of the UI specs.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the state with no thumb animation (a recycled row shows its state at once).
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        // Called after setChecked, so the drawables snap to the new state's final look.
        jumpDrawablesToCurrentState();
    }
}
