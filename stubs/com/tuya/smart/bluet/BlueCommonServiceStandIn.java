/*
 * Stand-in for the BLE business bundle's service: it tells its listeners of the current home's
 * devices (the home the family service names current) - the whole list when a listener registers,
 * then each device that joins the current home or leaves a home, as the device cloud reports them.
 */
package com.tuya.smart.bluet;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bluet.api.BlueCommonService;
import com.tuya.smart.bluet.api.TuyaCombineDeviceUpdateListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.listener.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlueCommonServiceStandIn extends BlueCommonService {
    private final List<TuyaCombineDeviceUpdateListener> listeners = new CopyOnWriteArrayList<>();

    private final ITuyaHomeStatusListener homes = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            DeviceBean device = Cloud.INSTANCE.device(devId);
            if (device != null && String.valueOf(currentHomeId()).equals(device.getOwnerId())) {
                for (TuyaCombineDeviceUpdateListener listener : listeners) {
                    listener.onDeviceAdd(device);
                }
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            for (TuyaCombineDeviceUpdateListener listener : listeners) {
                listener.onDeviceDelete(devId);
            }
        }

        // Group and mesh changes reach no listener in this stub.
        @Override
        public void onGroupAdded(long groupId) {
        }

        @Override
        public void onGroupRemoved(long groupId) {
        }

        @Override
        public void onMeshAdded(String meshId) {
        }
    };

    private static long currentHomeId() {
        AbsFamilyService family = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        return family == null ? 0 : family.getCurrentHomeId();
    }

    @Override
    public void registerCombineDeviceListener(TuyaCombineDeviceUpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            if (listeners.isEmpty()) {
                Cloud.INSTANCE.anyHomeListeners.add(homes);
            }
            listeners.add(listener);
        }
        // Every register call hands the listener the current home's list, a repeated call
        // included. With no family service, the home id is 0 and the list is empty unless the
        // cloud holds a home 0.
        long homeId = currentHomeId();
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        listener.onFamilyDeviceListUpdate(homeId, home == null ? new ArrayList<>() : new ArrayList<>(home.getDeviceList()));
    }

    @Override
    public void unregisterCombineDeviceListener(TuyaCombineDeviceUpdateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            Cloud.INSTANCE.anyHomeListeners.remove(homes);
        }
    }
}
