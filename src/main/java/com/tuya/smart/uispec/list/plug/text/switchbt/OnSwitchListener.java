/*
 * Receives the bean of the row whose switch changed.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

public interface OnSwitchListener {
    void onSwitchChanged(SwitchTextBean bean);
}
