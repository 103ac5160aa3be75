package com.tuya.smart.panel.base.event;

/**
 * Posted on the SDK's event bus just before a panel removes its own device or group, so that the
 * panels hearing the removal show no "removed elsewhere" prompt.
 */
public class SelfRemove {
}
