/*
 * Abstract micro-service form of the same Bluetooth pairing operations, so an implementation can
 * be registered and looked up as a MicroService. Every operation other than the capability check
 * returns nothing and reports through a supplied callback.
 */
package com.tuya.smart.activator.core.api.service;

import com.tuya.smart.activator.core.api.callback.IbtConnectListener;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class TyActivatorBtConfigService extends MicroService {

    /**
     * 判断这个设备是否需要配对
     */
    public abstract boolean isBTCapabilitySupport(DeviceBean deviceBean);

    /**
     * Subclasses report both failure and success through the listener;
     * TyActivatorBtConfigServiceImpl shows the order of steps it runs, from the capability check
     * through the bond-state query to creating the bond.
     */
    public abstract void doBTConnect(DeviceBean deviceBean, final IbtConnectListener ibtConnectListener);
    /**
     * 查询蓝牙信息
     * @param devid
     * @param bluetoothBondStateResponse
     */
    public abstract void queryDeviceBtInfo(final String devid, final ITuyaResultCallback<BluetoothBondStateBean> bluetoothBondStateResponse);
    /**
     * 创建配对
     * @param mac
     * @param resultCallback
     */
    public abstract void creatBtBond(final String mac, final IResultCallback resultCallback);

    /**
     * 移除绑定
     * @param mac
     * @param resultCallback
     */
    public abstract void removeBtBond(final String mac, final IResultCallback resultCallback);

}
