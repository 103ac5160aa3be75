/*
 * Callback through which VolumeReceiver hands each new music volume map to its owner.
 */
package com.tuya.smart.rnplugin.tyrctvolumemanager;

import com.facebook.react.bridge.WritableMap;

public interface VolumeChangeListener{
    void onChange(WritableMap map);
}
