/*
 * Declares the three operations the activator module implements: reading a device's Wi-Fi enable
 * state, emitting activator events, and starting Wi-Fi activation.
 */
package com.tuya.smart.rnplugin.tyrctactivatormanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTActivatorManagerSpec {
    void getWifiEnable(String devId, Callback callback);

    void deviceActivatorEvent(ReadableMap map);

    void startActivator(String devId, Callback startCallBack);


}
