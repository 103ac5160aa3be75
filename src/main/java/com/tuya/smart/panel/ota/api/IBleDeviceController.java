/*
 * Declares Bluetooth device connection: connect with an online-check callback, reconnect, and
 * query adapter and local online state.
 */
package com.tuya.smart.panel.ota.api;

import com.tuya.smart.panel.ota.listener.OnlineCheckCallback;

/**
 * <p>descroption 通用的设备连接特性</p>
 */
public interface IBleDeviceController {

    void connect(OnlineCheckCallback callback);

    void reconnect();

    boolean isBleEnabled();

    boolean isBleLocalOnline();
}
