/*
 * Bluetooth bond and connect facade that forwards each call to a TyActivatorBtConfigService
 * resolved in the constructor. When that service is missing, the three callback methods report
 * onError with btErrorCode and a fixed message. isBTCapabilitySupport then returns false, and
 * doBTConnect does nothing. The single instance is created on demand through double-checked
 * locking.
 */
package com.tuya.smart.activator.core.api;

import com.tuya.smart.activator.core.api.callback.IbtConnectListener;
import com.tuya.smart.activator.core.api.inter.ITyActivatorBtConfig;
import com.tuya.smart.activator.core.api.service.TyActivatorBtConfigService;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TyActivatorBtConfig implements ITyActivatorBtConfig {
    /**
     * The same code and message are used by all three error paths, so the failed operation cannot
     * be told apart from them alone.
     */
    private String btErrorCode = "04010402";
    private static TyActivatorBtConfig mInstance = null;
    private TyActivatorBtConfigService tyActivatorBtConfigService;
    /**
     * The outer check avoids locking once the instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each constructing one.
     */
    public static TyActivatorBtConfig getInstance(){
        if (mInstance == null) {
            synchronized(TyActivatorBtConfig.class){
                if (mInstance == null) {
                    mInstance = new TyActivatorBtConfig();
                }
            }
        }
        return mInstance;
    }

    private TyActivatorBtConfig() {
        this.tyActivatorBtConfigService = MicroServiceManager.getInstance().findServiceByInterface(TyActivatorBtConfigService.class.getName());
    }
    @Override
    public void queryDeviceBtInfo(String devId, ITuyaResultCallback<BluetoothBondStateBean> bluetoothBondStateResponse) {
        if (null != tyActivatorBtConfigService) {
            tyActivatorBtConfigService.queryDeviceBtInfo(devId, bluetoothBondStateResponse);
        } else {
            // The callback is called directly, so a null bluetoothBondStateResponse throws
            // NullPointerException when the service is missing.
            bluetoothBondStateResponse.onError(btErrorCode,"tyActivatorBtConfigService is null");
        }
    }

    @Override
    public void creatBtBond(String uuid, IResultCallback bluetoothBondResponse) {
        if (null != tyActivatorBtConfigService) {
            tyActivatorBtConfigService.creatBtBond(uuid, bluetoothBondResponse);
        } else {
            bluetoothBondResponse.onError(btErrorCode,"tyActivatorBtConfigService is null");
        }
    }

    @Override
    public void removeBtBond(String uuid, IResultCallback resultCallback) {
        if (null != tyActivatorBtConfigService) {
            tyActivatorBtConfigService.removeBtBond(uuid, resultCallback);
        } else {
            resultCallback.onError(btErrorCode,"tyActivatorBtConfigService is null");
        }
    }

    @Override
    public boolean isBTCapabilitySupport(DeviceBean deviceBean) {
        if (null != tyActivatorBtConfigService) {
            return tyActivatorBtConfigService.isBTCapabilitySupport(deviceBean);
        }
        // Returning false when there is no service makes callers treat the device as lacking
        // Bluetooth capability.
        return false;
    }

    @Override
    public void doBTConnect(DeviceBean deviceBean, IbtConnectListener ibtConnectListener) {
        // No listener method is called when the service is missing, unlike the onError paths
        // above.
        if (null != tyActivatorBtConfigService) {
            tyActivatorBtConfigService.doBTConnect(deviceBean,ibtConnectListener);
        }
    }
}
