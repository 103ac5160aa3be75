/*
 * A text row whose open flag is false until set; the switch reference stays null until setmButton
 * runs.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.widget.CompoundButton;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A row with a switch; after a toggle it holds the switch that was toggled.
 */
public class SwitchTextBean extends TextBean {
    private boolean open;
    private CompoundButton mButton;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public CompoundButton getmButton() {
        return mButton;
    }

    public void setmButton(CompoundButton mButton) {
        this.mButton = mButton;
    }
}
