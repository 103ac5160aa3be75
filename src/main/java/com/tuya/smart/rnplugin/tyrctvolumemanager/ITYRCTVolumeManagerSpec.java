/*
 * Declares the volume module's bridge methods; readings come back through callbacks, and
 * changeVolume takes a float level.
 */
package com.tuya.smart.rnplugin.tyrctvolumemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTVolumeManagerSpec {
  public void getMaxVolume(Callback promise);
  public void changeVolume(float vol);
  public void getCurrentVolume(Callback promise);
  public void volumeChanged(ReadableMap args);
  public void unRegisterChanged();
}
