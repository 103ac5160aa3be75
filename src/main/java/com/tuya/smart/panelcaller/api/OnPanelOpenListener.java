/*
 * The callback through which panel openings are reported to registered listeners.
 */
package com.tuya.smart.panelcaller.api;

/**
 * Told each time a panel opens: the device id and the group id (-1 for a device panel).
 */
public interface OnPanelOpenListener {
    void onOpenPanel(String devId, long panelState);
}
