/*
 * Declares the four Bluetooth calls a React Native module exposes; the capability query has one
 * callback, the others separate success and failure callbacks.
 */
package com.tuya.smart.rnplugin.tyrctbtmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTBTManagerSpec {
  public void isBTCapabilitySupport(String devId, Callback callback);
  public void getBTInfo(String devId, Callback success, Callback failure);
  public void createBTbond(String mac, Callback success, Callback failure);
  public void removeBTbond(String mac, Callback success, Callback failure);
}
