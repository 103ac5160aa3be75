/*
 * Adapts ITuyaHomeChangeListener so that a subclass supplies only onHomeAdded. Every other
 * callback is an empty override, so invitations, removals, info changes, shared device and group
 * lists and server connection all go unhandled.
 */
package com.tuya.smart.family.listener;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Told when a home is added for the signed-in user; the other home changes are ignored.
 */
public abstract class OnHomeAddListener implements ITuyaHomeChangeListener {
    /**
     * Redeclared abstract so that subclasses must implement it; it receives only the new home's
     * id.
     */
    @Override
    public abstract void onHomeAdded(long homeId);

    @Override
    public void onHomeInvite(long homeId, String homeName) {
    }

    @Override
    public void onHomeRemoved(long homeId) {
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
    }

    @Override
    public void onSharedGroupList(List<GroupBean> sharedGroupList) {
    }

    @Override
    public void onServerConnectSuccess() {
    }
}
