package com.tuya.smart.tyrctpanelmanager.inject.api;

/**
 * What the RN panel manager lends the other bundles, found through PluginManager.
 */
public interface ITYRCTPanelManagerInject {
}
