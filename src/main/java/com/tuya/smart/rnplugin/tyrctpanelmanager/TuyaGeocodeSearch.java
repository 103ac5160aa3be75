/*
 * Turns a list of coordinates into addresses and hands them to an OnTuyaGeocodeSearchListener.
 * Foreign accounts go to the Google map service and others to the Amap service; both are looked up
 * through MicroServiceManager on each call. When no Amap service is registered, the listener still
 * receives a one-entry list. That entry has empty address strings and the first point's
 * coordinates.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.ArrayList;
import java.util.List;

public class TuyaGeocodeSearch {

    public void getTuyaLocationAddress(Activity ctx, List<TuyaLatLonPoint> locationList, final  OnTuyaGeocodeSearchListener listener) {
        AbsAmapService amapService = MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (TuyaBaseSdk.isForeignAccount()) {
            getGoogleLocationAddress(ctx, locationList, listener);
        } else {
            if (amapService != null) {
                amapService.getLocationAddress(ctx, locationList, listener);
            } else {
                // The list built here always has exactly one entry, whatever the input size.
                List<TuyaLatLonAddress> addrList = new ArrayList<>();
                TuyaLatLonAddress fallbackAddress = new TuyaLatLonAddress();
                fallbackAddress.address = "";
                fallbackAddress.subAddress = "";
                // A null or empty list yields latitude and longitude 0. Otherwise only the first
                // point is used: for points (31.2, 121.4) and (30.0, 120.0), the single entry
                // carries 31.2, 121.4.
                if (locationList != null && locationList.size() > 0) {
                    fallbackAddress.latitude = locationList.get(0).latitude;
                    fallbackAddress.longitude = locationList.get(0).longitude;
                } else {
                    fallbackAddress.latitude = 0;
                    fallbackAddress.longitude = 0;
                }
                addrList.add(fallbackAddress);
                 // The listener is called synchronously here, before this method returns, and it
                 // must not be null.
                 listener.onTuyaRegeocodeSearched(addrList);
            }
        }
    }

    public void getGoogleLocationAddress(Activity ctx, List<TuyaLatLonPoint> locationList, final  OnTuyaGeocodeSearchListener listener) {
        AbsGoogleMapService googleMapService = MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (googleMapService != null) {
            googleMapService.getLocationAddress(ctx, locationList, listener);
        }
    }
}
