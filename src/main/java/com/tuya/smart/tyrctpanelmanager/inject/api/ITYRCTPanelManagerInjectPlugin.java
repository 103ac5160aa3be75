/*
 * Gives callers the panel manager's inject object through a plugin.
 */
package com.tuya.smart.tyrctpanelmanager.inject.api;

/**
 * Hands out the RN panel manager's inject.
 */
public interface ITYRCTPanelManagerInjectPlugin {
    ITYRCTPanelManagerInject managerInject();
}
