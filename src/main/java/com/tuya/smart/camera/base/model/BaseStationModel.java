/*
 * Gives a base station screen's model the station's name and share flag from the cached device
 * bean, and exposes the parent's camera control under a second field; subclasses report whether
 * the station is connected and its camera initialised.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;

/**
 * The base of a base station screen's model: the station is the device itself, so its device
 * control (mMQTTGWCamera) is the device's own; the station's DP changes and camera notifications
 * come as for any camera model.
 */
public abstract class BaseStationModel extends BaseMqttModel {

    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;

    public BaseStationModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // Both fields then point at the one manager the parent built; the copy is taken once here,
        // so a later reassignment of mMQTTCamera is not followed.
        mMQTTGWCamera = mMQTTCamera;
    }

    public String getDeviceName() {
        return mDeviceBean == null ? "" : mDeviceBean.getName();
    }

    public boolean isShare() {
        return mDeviceBean != null && mDeviceBean.getIsShare();
    }

    public abstract boolean isConnect();

    public abstract boolean isInitCamera();
}
