/*
 * Receives the addresses that getLocationAddress found for a list of points.
 */
package com.tuya.smart.map.callback;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

public interface OnTuyaGeocodeSearchListener {

    void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addresses);
}
