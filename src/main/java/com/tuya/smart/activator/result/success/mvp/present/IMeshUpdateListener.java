/*
 * Listener base for mesh device events that gives each overridden callback an empty body. A
 * subclass only overrides the events it cares about, and every other event is dropped silently.
 */
package com.tuya.smart.activator.result.success.mvp.present;

import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

import java.util.List;

public abstract class IMeshUpdateListener implements IMeshDevListener {
    @Override
    public void onDpUpdate(String meshId, String dpStr, boolean isOnline) {
    }

    @Override
    public void onStatusChanged(List<String> online, List<String> offline, String fromGwId) {

    }

    @Override
    public void onNetworkStatusChanged(String meshId, boolean status) {
    }

    @Override
    public void onRawDataUpdate(byte[] data) {
    }

    @Override
    public void onDevInfoUpdate(String nodeId) {
    }

    @Override
    public void onRemoved(String meshId) {

    }
}
