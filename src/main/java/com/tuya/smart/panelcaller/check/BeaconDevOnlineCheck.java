/*
 * Pre-open step that, if the BLE plugin is present, asks its beacon manager to refresh this
 * device's status, then lets the chain continue at once. The query's result is not awaited and its
 * callbacks only log, so the step's outcome does not depend on it.
 */
package com.tuya.smart.panelcaller.check;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;

public class BeaconDevOnlineCheck extends BaseClickDeal<DeviceBean> {
    @Override
    public int onDeal(DeviceBean data) {
        ITuyaBlePlugin ituyaBluetoothPlugin = PluginManager.service(ITuyaBlePlugin.class);
        if (null != ituyaBluetoothPlugin) {
            ituyaBluetoothPlugin.getTuyaBeaconManager().queryDevicesStatus(Collections.singletonList(data.getDevId()), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d("BeaconDevOnlineCheck", "queryDevicesStatus onError");
                }

                @Override
                public void onSuccess() {
                    L.d("BeaconDevOnlineCheck", "queryDevicesStatus onSuccess");
                }
            });
        }
        return DEAL_WAITING_NEXT;
    }

    @Override
    public void onCancel() {

    }
}
