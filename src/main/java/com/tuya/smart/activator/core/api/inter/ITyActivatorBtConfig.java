/*
 * Contract for Bluetooth pairing during device activation: checking whether a device needs
 * pairing, looking up its bond state by device id, and creating or removing a bond by MAC address.
 * doBTConnect combines these steps and reports through IbtConnectListener.
 */
package com.tuya.smart.activator.core.api.inter;

import com.tuya.smart.activator.core.api.callback.IbtConnectListener;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITyActivatorBtConfig {
    /**
     * 判断这个设备是否需要配对
     */
    boolean isBTCapabilitySupport(DeviceBean deviceBean);

    /**
     * The outcome arrives only through the listener, never as a return value.
     */
    void doBTConnect(DeviceBean deviceBean, final IbtConnectListener ibtConnectListener);
    /**
     * 查询蓝牙信息
     * @param devid
     * @param bluetoothBondStateResponse
     */
    void queryDeviceBtInfo(final String devid, final ITuyaResultCallback<BluetoothBondStateBean> bluetoothBondStateResponse);
    /**
     * 创建配对
     * @param mac
     * @param resultCallback
     */
    void creatBtBond(final String mac, final IResultCallback resultCallback);

    /**
     * 移除绑定
     * @param mac
     * @param resultCallback
     */
    void removeBtBond(final String mac, final IResultCallback resultCallback);

}
