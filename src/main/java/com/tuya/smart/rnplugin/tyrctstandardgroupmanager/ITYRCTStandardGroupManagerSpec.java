/*
 * Declares the group operations a bridge module must provide. These are publishing values by dp id
 * or by dp code with success and error callbacks, and count and list queries answered through a
 * single callback. It also covers notices of device additions, removals and dp changes, and a
 * subscribe and unsubscribe pair for group data.
 */
package com.tuya.smart.rnplugin.tyrctstandardgroupmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTStandardGroupManagerSpec {
    void publishDpIds(ReadableMap data, Callback successCallback, Callback errorCallback);

    void onDevicesRemove(ReadableArray deviceIds);

    void onDevicesAdd(ReadableArray deviceIds);

    void onDpCodeChange(ReadableMap dpCodesData);

    void getGroupDeviceList(Callback callback);

    void getDeviceNumWithDpCode(String dpCode, Callback callback);

    void getGroupDeviceNum(Callback callback);

    void dpDataChange(ReadableMap data);

    void subscribeGroupDataChange();

    void groupDataChange(ReadableMap data);

    void unsubscribeGroupDataChange();

    //类式Dpids
    void publishDpCodes(ReadableMap data, Callback successCallback, Callback errorCallback);
}
