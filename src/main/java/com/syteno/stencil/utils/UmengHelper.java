/*
 * Records usage events only as debug log lines under the tag "UmengHelper"; the second overload
 * appends the data map's string form after the event id.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Usage statistics events. The statistics service is not part of this program: events are
 * written to the log.
 */
public class UmengHelper {

    private static final String TAG = "UmengHelper";

    public static void event(Context context, String eventId) {
        L.d(TAG, "event " + eventId);
    }

    public static void event(Context context, String eventId, Map<String, String> data) {
        L.d(TAG, "event " + eventId + " " + data);
    }
}
