/*
 * Wraps one device instance, created from the device id, to send data-point commands and receive
 * that device's status, with this manager registered as its listener.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.utils.DeviceCoreProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusWifiDevManager extends OperateAndStatusDevManager {

    private ITuyaDevice mTuyaDevice;

    public OperateAndStatusWifiDevManager(DeviceBean deviceBean, OnDeviceStatusListener deviceStatusListener) {
        super(deviceBean, deviceStatusListener);
        // Must be created before register runs, since register uses it.
        mTuyaDevice = DeviceCoreProxy.newDeviceInstance(deviceBean.getDevId());
        register(deviceBean);
    }

    @Override
    protected void register(DeviceBean deviceBean) {
        mTuyaDevice.registerDevListener(this);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the device instance itself is destroyed.
        mTuyaDevice.unRegisterDevListener();
        mTuyaDevice.onDestroy();
    }

    //快捷操作
    @Override
    public void publishDps(String inputDps, IResultCallback callback) {
        // The caller's callback is handed straight to the device instance.
        mTuyaDevice.publishDps(inputDps,callback);
    }
}
