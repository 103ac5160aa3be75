/*
 * Abstract adapter that gives empty bodies to six IMeshDevListener callbacks, so a subclass
 * overrides only the mesh updates it cares about and ignores the rest.
 */
package com.tuya.smart.activator.ui.kit.inter;

import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

import java.util.List;

public abstract class IMeshUpdateListener implements IMeshDevListener {
    @Override
    public void onDpUpdate(String nodeId, String dpStr, boolean fromLocal) {

    }

    @Override
    public void onStatusChanged(List<String> onlines, List<String> offlines, String meshId) {

    }

    @Override
    public void onNetworkStatusChanged(String meshId, boolean status) {

    }

    @Override
    public void onRawDataUpdate(byte[] rawData) {

    }

    @Override
    public void onDevInfoUpdate(String meshId) {

    }

    @Override
    public void onRemoved(String meshId) {

    }

}
