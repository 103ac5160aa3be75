/*
 * Stand-in for the BLE SDK's service plugin. This machine has no Bluetooth radio: an advert
 * reaches the application's receiver only when handed to receive(), and only from a device in a
 * home whose id a scan filter names.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.bluet.api.BeaconFilterSetting;
import com.tuya.smart.bluet.api.BeaconScanResult;
import com.tuya.smart.bluet.api.IBeaconFilterManager;
import com.tuya.smart.bluet.api.ITuyaBlueServicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaBlueServicePluginStandIn implements ITuyaBlueServicePlugin, IBeaconFilterManager {
    private final Set<BeaconFilterSetting> filters = ConcurrentHashMap.newKeySet();
    /** One receiver for the application: a later registration replaces it. */
    private volatile OnBeaconReceiveListener receiver;

    @Override
    public IBeaconFilterManager getBeaconFilterManager() {
        return this;
    }

    @Override
    public void registerBeaconReceiveOnApplicationCreate(OnBeaconReceiveListener listener) {
        receiver = listener;
    }

    @Override
    public void addBeaconScanFilterMonitor(List<BeaconFilterSetting> settings) {
        filters.addAll(settings);
    }

    @Override
    public void removeBeaconScanFilterMonitor(List<BeaconFilterSetting> settings) {
        filters.removeAll(settings);
    }

    /** An advert from the device with this uuid, as the scan would see it. */
    public void receive(String uuid, int rssi) {
        for (BeaconFilterSetting filter : filters) {
            DeviceBean device = Cloud.INSTANCE.device(filter.getId());
            OnBeaconReceiveListener listener = receiver;
            if (device != null && uuid.equals(device.getUuid()) && listener != null) {
                listener.onReceive(new BeaconScanResult(uuid, rssi));
                return;
            }
        }
    }
}
