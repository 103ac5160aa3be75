package com.tuya.smart.activator.ui.kit.eventbus.model;

/**
 * Tells the pairing pages that a paired device's data changed.
 */
public class DevConfigSuccessUpdateEventModel {
}
