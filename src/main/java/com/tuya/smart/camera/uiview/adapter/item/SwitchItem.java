/*
 * The adapter sets the switch from checked on every bind. On a user's toggle it writes the new
 * state here before telling the listener.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A settings row with an on/off switch; not-synchronized marks a state the device has not
 * confirmed yet.
 */
public class SwitchItem extends NormaItem {
    private boolean checked;
    private boolean notSynchronized;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNotSynchronized() {
        return notSynchronized;
    }

    public void setNotSynchronized(boolean notSynchronized) {
        this.notSynchronized = notSynchronized;
    }

    @Override
    public boolean updateValues(Object[] value) {
        // Only a Boolean first value changes checked; anything else returns false.
        if (value != null && value.length > 0 && value[0] instanceof Boolean) {
            checked = (Boolean) value[0];
            return true;
        }
        return false;
    }
}
