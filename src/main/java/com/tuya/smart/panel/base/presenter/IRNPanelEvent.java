/*
 * Declares the events a panel is told about: device and network changes, online state, alarm
 * timers, scan results, general events, publishing data points with or without times, Bluetooth
 * state and destruction.
 */
package com.tuya.smart.panel.base.presenter;

import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.syteno.stencil.event.type.ScanEventModel;

import java.util.Map;

public interface IRNPanelEvent {
    void deviceChanged();

    void networkChanged(boolean isConnected);

    void notifyDevOnline(boolean isLocalOnline);

    void notifyDevLocalOnline(boolean isLocalOnline);

    void alarmTimerUpdate();

    void scanResult(ScanEventModel scanEventModel);

    void generalEvent(GeneralEventModel eventModel);

    void publishDps(String payload);

    void publishDpsWithTime(String payload, Map<String, Long> dpsTime, int mode);

    void notifyBluetoothChanged(boolean enable);

    void onDestroy();
}
