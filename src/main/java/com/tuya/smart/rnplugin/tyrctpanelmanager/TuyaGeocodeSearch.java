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

    /**
     * For foreign accounts the points are reverse-geocoded through Google. Otherwise they go
     * through the Amap service when it is registered.
     */
    public void getTuyaLocationAddress(Activity ctx, List<TuyaLatLonPoint> locationList, final  OnTuyaGeocodeSearchListener listener) {
        AbsAmapService amapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (TuyaBaseSdk.isForeignAccount()) {
            getGoogleLocationAddress(ctx, locationList, listener);
        } else {
            if (amapService != null) {
                amapService.getLocationAddress(ctx, locationList, listener);
            } else {
                // Without the Amap service, the listener is answered at once with a single entry.
                // It has empty address strings and the first point's coordinates, or 0,0 when the
                // list is null or empty.
                List<TuyaLatLonAddress> addrList = new ArrayList<>();
                TuyaLatLonAddress addr1 = new TuyaLatLonAddress();
                addr1.address = "";
                addr1.subAddress = "";
                if (locationList != null && locationList.size() > 0) {
                    addr1.latitude = locationList.get(0).latitude;
                    addr1.longitude = locationList.get(0).longitude;
                } else {
                    addr1.latitude = 0;
                    addr1.longitude = 0;
                }
                addrList.add(addr1);
                 listener.onTuyaRegeocodeSearched(addrList);
            }
        }
    }

    /**
     * Does nothing when the Google map service isn't registered.
     */
    public void getGoogleLocationAddress(Activity ctx, List<TuyaLatLonPoint> locationList, final  OnTuyaGeocodeSearchListener listener) {
        AbsGoogleMapService googleMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (googleMapService != null) {
            googleMapService.getLocationAddress(ctx, locationList, listener);
        }
    }
}
