/*
 * Stand-in for the device-cloud SDK: the geofence plugin (the phone's location areas that
 * automations watch).
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;

public interface ITuyaGeoFenceOperatePlugin {
    IGeoFenceOperate getGeoFenceOperateInstance();

    interface IGeoFenceOperate {
        /** type: 1 to watch entering, 2 to watch leaving. */
        void addGeoFence(int type, LocationInfo location, OnTuyaGeoFenceStatusListener listener);

        void removeGeoFence(String geoFenceId, OnTuyaGeoFenceStatusListener listener);

        void removeAllGeoFence(OnTuyaGeoFenceStatusListener listener);
    }
}
