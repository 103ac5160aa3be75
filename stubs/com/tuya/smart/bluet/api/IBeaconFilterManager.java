/*
 * Stand-in for the BLE SDK's beacon filter manager: the devices whose adverts a background scan
 * looks for, and the application's receiver of those adverts.
 */
package com.tuya.smart.bluet.api;

import java.util.List;

public interface IBeaconFilterManager {
    void registerBeaconReceiveOnApplicationCreate(OnBeaconReceiveListener listener);

    void addBeaconScanFilterMonitor(List<BeaconFilterSetting> settings);

    void removeBeaconScanFilterMonitor(List<BeaconFilterSetting> settings);

    interface OnBeaconReceiveListener {
        void onReceive(BeaconScanResult scanDeviceResult);
    }
}
