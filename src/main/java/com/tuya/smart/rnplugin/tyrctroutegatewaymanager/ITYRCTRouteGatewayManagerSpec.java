/*
 * Declares the route gateway methods a native module must provide: four take only a callback ID
 * string, and the other seven take a ReadableMap of arguments from JavaScript.
 */
package com.tuya.smart.rnplugin.tyrctroutegatewaymanager;

import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTRouteGatewayManagerSpec {
  void startDeviceConfig(String callbackId);
  void queryRouteDeviceList(String callbackId);
  void queryOrChangeRoutePassword(ReadableMap args);
  void wifiRepeaterEvent(ReadableMap args);
  void repeaterWifiList(String callbackId);
  void repeaterDevList(String callbackId);
  void deviceConfigEvent(ReadableMap args);
  void deviceListEvent(ReadableMap args);
  void repeaterSource(ReadableMap args);
  void repeaterHotspot(ReadableMap args);
  void RoutePasswordEvent(ReadableMap args);
}
