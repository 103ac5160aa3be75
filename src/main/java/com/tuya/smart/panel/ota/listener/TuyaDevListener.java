/*
 * All five IDevListener callbacks have empty bodies. A subclass can therefore be registered as a
 * full IDevListener while overriding only the events it needs, and calling super in an override
 * does nothing.
 */
package com.tuya.smart.panel.ota.listener;

import com.tuya.smart.sdk.api.IDevListener;

/**
 * A device listener that ignores every event its subclass does not override.
 */
public class TuyaDevListener implements IDevListener {
    @Override
    public void onDpUpdate(String devId, String dpStr) {
    }

    @Override
    public void onRemoved(String devId) {
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }
}
