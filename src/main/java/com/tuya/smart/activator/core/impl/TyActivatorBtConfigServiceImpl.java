/*
 * Implements the Bluetooth pairing service by delegating the query, bond and unbond calls to the
 * BLE manager and operator held by TyActivatorDeviceCoreKit.INSTANCE. doBTConnect chains them: it
 * checks the device and its capability synchronously, queries the bond state by device id, and
 * only when an unpaired MAC comes back asks to create a bond, forwarding the final result to the
 * listener. Each check that fails locally stops the chain and reports the shared btErrorCode.
 */
package com.tuya.smart.activator.core.impl;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.core.api.callback.IbtConnectListener;
import com.tuya.smart.activator.core.api.service.TyActivatorBtConfigService;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TyActivatorBtConfigServiceImpl extends TyActivatorBtConfigService {
    private String TAG = "TyActivatorBtConfigServiceImpl";

    /**
     * 查询蓝牙信息
     *
     * @param devid
     * @param bluetoothBondStateResponse
     */
    @Override
    public void queryDeviceBtInfo(String devid, ITuyaResultCallback<BluetoothBondStateBean> bluetoothBondStateResponse) {
        TyActivatorDeviceCoreKit.INSTANCE.getBleManager().getBluetoothState(devid, bluetoothBondStateResponse);
    }

    /**
     * 创建配对
     *
     * @param mac
     * @param resultCallback
     */
    @Override
    public void creatBtBond(String mac, IResultCallback resultCallback) {
        TyActivatorDeviceCoreKit.INSTANCE.getBleOperator().createBond(mac, resultCallback);
    }

    /**
     * 移除绑定
     *
     * @param mac
     * @param resultCallback
     */
    @Override
    public void removeBtBond(String mac, IResultCallback resultCallback) {
        TyActivatorDeviceCoreKit.INSTANCE.getBleOperator().removeBond(mac, resultCallback);
    }

    /**
     * 判断这个设备是否需要配对
     */
    @Override
    public boolean isBTCapabilitySupport(DeviceBean deviceBean) {
        // A missing device or business-property bean means the capability cannot be read, so it
        // counts as not supported rather than throwing.
        if (deviceBean == null) {
            L.w(TAG, "deviceBean is null");
            return false;
        }
        DeviceBizPropBean bizPropBean = deviceBean.getDeviceBizPropBean();
        if (bizPropBean == null) {
            L.w(TAG, "bizPropBean is null");
            return false;
        }
        L.v(TAG, deviceBean.getDevId() + " BluetoothCapability = " + bizPropBean.getBluetoothCapability());
        // The capability value from the business properties is handed to
        // TuyaBleUtil.parseBleDeviceCapability together with 6, and that call's boolean is the
        // answer.
        return TuyaBleUtil.parseBleDeviceCapability(bizPropBean.getBluetoothCapability(), 6);
    }

    /**
     * One code shared by every failure detected inside doBTConnect itself; errors from the query
     * or bond callbacks keep their own codes.
     */
    private String btErrorCode = "04010402";
    /**
     * 1、判断是否支持bt
     * 2、如果支持bt 获取bt信息
     * 3、进行配对
     * @param deviceBean
     * @param ibtConnectListener
     */
    @Override
    public void doBTConnect(DeviceBean deviceBean, final IbtConnectListener ibtConnectListener) {
        // The listener is used without a null check, so callers must always pass one.
        if(deviceBean == null){
            ibtConnectListener.error(btErrorCode, "doBTConnect deviceBean null");
            return;
        }
        // Any exception from the capability check becomes an error callback, so it never escapes
        // to the caller.
        try {
            if (!isBTCapabilitySupport(deviceBean)) {
                ibtConnectListener.error(btErrorCode, "isBTCApabilitySupport false");
                return;
            }
        }catch (Exception exception){
            ibtConnectListener.error(btErrorCode, "isBTCApabilitySupport exception" + exception.toString());
            return;
        }

        // The bond-state query is keyed by devId, so an empty id ends here before any request is
        // made.
        if(TextUtils.isEmpty(deviceBean.devId)){
            ibtConnectListener.error(btErrorCode, "devicebean devid null");
            return ;
        }
        Log.d(TAG, "有bt能力====");
        queryDeviceBtInfo(deviceBean.devId, new ITuyaResultCallback<BluetoothBondStateBean>() {
            @Override
            public void onSuccess(BluetoothBondStateBean result) {
                // Bonding needs a MAC address; a null result and an empty MAC both end with the
                // same error message.
                if (result == null) {
                    ibtConnectListener.error(btErrorCode, "Bt info error bean null");
                    return;
                }
                if(TextUtils.isEmpty(result.mac)){
                    ibtConnectListener.error(btErrorCode, "Bt info error bean null");
                    return;
                }
                //如果pair是true 就不进行配对了
                if(result.pair){
                    // A device that is already paired is reported as an error, not as success, so
                    // the listener's success callback only means a new bond was created.
                    ibtConnectListener.error(btErrorCode, "Bt is already pair");
                    return;
                }
                Log.d(TAG, "配对的Bt信息:" + JSON.toJSONString(result));
                // The bond outcome is forwarded unchanged, including the operator's own error code
                // and message.
                creatBtBond(result.mac, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ibtConnectListener.error(code, error);
                    }

                    @Override
                    public void onSuccess() {
                        ibtConnectListener.success();
                    }
                });
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed query passes its own code and message through rather than btErrorCode.
                ibtConnectListener.error(errorCode, errorMessage);
            }
        });
    }
}
