/*
 * Receives geofence transition broadcasts and turns each valid triggering geofence into a work
 * item for GeoFenceService. An event carrying an error is logged and dropped whole. Each fence
 * must pass the request-id filter, yield a non-empty device id and belong to a device whose
 * geofence setting is open. Otherwise it is skipped while the rest are still processed.
 */
package com.tuya.smart.nearunlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.nearunlock.service.GeoFenceService;
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil;
import com.tuya.smart.nearunlock.util.SettingValues;

import java.util.List;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "Geofence";

    @Override
    public void onReceive(Context context, Intent intent) {
        //在主线程中工作
        L.d(TAG, "onReceive.");
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error drops the whole event, so none of its geofences are processed.
        if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode());
            L.e(TAG, "GeofenceBroadcastReceiver-- " + errorMessage);
            return;
        }

        // One transition type applies to every geofence in this event.
        int type = geofencingEvent.getGeofenceTransition();
        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        for (Geofence geofence : triggeringGeofences) {
            String requestId = geofence.getRequestId();
            //校验收到的requestId
            if (!LockGeoFenceUtil.filterRequestId(requestId)) {
                L.e(TAG, "GeofenceBroadcastReceiver-- analysisRequestId error");
                continue;
            }

            // The split returns a map; the value under DEV_ID_KEY is cast to String and may be
            // missing, which the empty check below catches.
            String devId = (String) LockGeoFenceUtil.splitRequestId(requestId).get("DEV_ID_KEY");

            if (TextUtils.isEmpty(devId)) {
                L.e(TAG, "illegal requestId!!!");
                continue;
            }

            //判断当前设备地理围栏是否已经开启
            if (!SettingValues.newInstance(devId).isOpenGeoFence()) {
                L.e(TAG, "devId: " + devId + " set requestId: " + requestId + " geofence is not open!!!");
                continue;
            }

            // Each accepted geofence gets its own work item, so an event with two valid fences
            // enqueues two jobs.
            Intent geoIntent = new Intent();
            geoIntent.putExtra("requestId", requestId);
            geoIntent.putExtra("type", type);
            //每个设备的地理围栏事件包装，放Service的onHandleWork中串行处理
            GeoFenceService.enqueueWork(context, geoIntent);
        }
    }
}
