package com.tuya.sdk.bluetooth;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Statistics of the BLE layer; the events go to the log.
 */
public class StatReporter {

    public static void reportEvent(String eventId, Map<String, Object> params) {
        L.i(BeaconParser.LOG_TAG, "event " + eventId + ": " + params);
    }

    public static void reportDps(String devId, String dps, boolean send) {
        L.i(BeaconParser.LOG_TAG, (send ? "send " : "receive ") + devId + ": " + dps);
    }
}
