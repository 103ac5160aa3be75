package com.tuya.smart.panelcaller.event.type;

/**
 * Posted when the user cancels the panel loading view.
 */
public class PanelLoadCancelEventModel {
}
