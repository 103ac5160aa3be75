/*
 * Static helpers that post panel events on the SDK's shared event bus: a load-cancel event with no
 * data, and a panel-open event carrying the device id and group id. The private constructor keeps
 * the class from being instantiated.
 */
package com.tuya.smart.panelcaller.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;
import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;

public final class EventSender {
    private EventSender() {
    }

    public static void sendPanelCancelEvent() {
        send(new PanelLoadCancelEventModel());
    }

    public static void notifyPanelOpen(String devId, long groupId) {
        send(new PaneOpenEventModel(devId, groupId));
    }

    private static void send(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }
}
