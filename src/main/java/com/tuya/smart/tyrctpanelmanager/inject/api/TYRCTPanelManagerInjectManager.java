/*
 * Singleton plugin entry that hands out the ITYRCTPanelManagerInject service from the plugin
 * manager.
 */
package com.tuya.smart.tyrctpanelmanager.inject.api;

import com.tuya.sdk.core.PluginManager;

public class TYRCTPanelManagerInjectManager implements ITYRCTPanelManagerInjectPlugin {

    private TYRCTPanelManagerInjectManager() {
    }

    /**
     * Holder class: the instance is created by class initialization on the first getInstance call.
     */
    private static class InnerTYRCTPanelManagerInjectManager {
        private static final TYRCTPanelManagerInjectManager mInstance = new TYRCTPanelManagerInjectManager();
    }

    public static TYRCTPanelManagerInjectManager getInstance() {
        return InnerTYRCTPanelManagerInjectManager.mInstance;
    }

    @Override
    public ITYRCTPanelManagerInject managerInject() {
        // Looks up the service on every call; nothing is cached here.
        return PluginManager.service(ITYRCTPanelManagerInject.class);
    }
}
