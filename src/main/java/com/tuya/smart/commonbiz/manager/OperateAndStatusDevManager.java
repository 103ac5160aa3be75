/*
 * Base for device status managers that receives IDevListener callbacks for one device and relays
 * data-point, online-status and info updates to the OnDeviceStatusListener given at construction.
 * It does nothing when that listener is null. Removal and network-status callbacks are ignored,
 * and subclasses supply registration, teardown and publishing.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class OperateAndStatusDevManager extends OperateAndStatusManager<DeviceBean> implements IDevListener {

    protected OnDeviceStatusListener mListener;

    public OperateAndStatusDevManager(DeviceBean data, OnDeviceStatusListener devListener) {
        super(data);
        this.mListener = devListener;
    }

    @Override
    public void onDpUpdate(String devId, String dataStr) {
        onDpUpdateCallback(devId, dataStr);
    }

    /**
     * Removal is not relayed to mListener.
     */
    @Override
    public void onRemoved(String devId) {

    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        onStatusChangedCallback(devId, online);
    }

    /**
     * Network status changes are not relayed; only onStatusChanged reports online state.
     */
    @Override
    public void onNetworkStatusChanged(String devId, boolean online) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        onDevInfoUpdateCallback(devId);
    }

    private void onDpUpdateCallback(String devId, String dataStr) {
        if (mListener != null) {
            mListener.onDpUpdate(devId, dataStr);
        }
    }

    private void onStatusChangedCallback(String devId, boolean online) {
        if (mListener != null) {
            mListener.onStatusChanged(devId, online);
        }
    }

    private void onDevInfoUpdateCallback(String devId) {
        if (mListener != null) {
            mListener.onDevInfoUpdate(devId);
        }
    }
}
