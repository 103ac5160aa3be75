/*
 * Result of openMapView: the chosen place on success, or an error code and message.
 */
package com.tuya.smart.nearunlockapi.callback;

import com.tuya.smart.nearunlockapi.bean.MapLocationBean;

public interface GeoFenceInfoCallBack {

    void onSuc(MapLocationBean mapLocationBean);

    void onFail(int errorCode, String errorMsg);
}
