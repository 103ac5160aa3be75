/*
 * Keeps track of the geofences the official geofence manager has registered with Google Play
 * services' geofencing client, holding their request ids in one process-wide instance. register
 * and unregister build the request id from an entity id and a kind, then call the client. They
 * change the id set only in the client's success listener, so the set holds only fences the client
 * has confirmed. isGeoFenceReachLimit adds that set's size to the near-unlock executor's count, so
 * callers can check it before adding a fence. Every fence reports through one broadcast
 * PendingIntent aimed at this app's own package.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.tuya.smart.nearunlock.manager.GeoFenceOperateExecutor;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The official geofence manager's hold on the phone's geofences: the fences panels registered,
 * each under its entity id and kind, in the phone's geofencing client. The app's other fences
 * are the near-unlock geofence executor's; both count toward its limit.
 */
public class GeoFenceOperateInstance {
    public static final String ACTION_GEOFENCE_EVENT = "com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.GEOFENCE_EVENT";
    private static final int GEO_FENCE_LIMIT = 20;
    private static final GeoFenceOperateInstance INSTANCE = new GeoFenceOperateInstance();
    /**
     * Thread-safe set of the confirmed request ids. Success listeners change it while isRegistered
     * and the limit check read it. It lives in memory only, so it starts empty in a new process.
     */
    private final Set<String> requestIds = ConcurrentHashMap.newKeySet();

    public static GeoFenceOperateInstance getInstance() {
        return INSTANCE;
    }

    /**
     * True when the executor reports its own limit reached, or when the two counts together reach
     * GEO_FENCE_LIMIT. For example, 15 executor fences plus 5 here makes 20, which counts as full.
     */
    public boolean isGeoFenceReachLimit() {
        return GeoFenceOperateExecutor.getInstance().isReachedGeofenceRegistrationsLimit()
                || GeoFenceOperateExecutor.getInstance().getGeofenceRegistrationsSize() + requestIds.size() >= GEO_FENCE_LIMIT;
    }

    /**
     * Entity "a1" with type 1 gives "a1_1". The same pair always yields the same id, so
     * registering it again replaces that fence and the set keeps a single entry.
     */
    public static String requestId(String entityId, int type) {
        return entityId + "_" + type;
    }

    public boolean isRegistered(String entityId, int type) {
        return requestIds.contains(requestId(entityId, type));
    }

    /** Adds (or replaces) the fence; type 0 fires on entering it, 1 on leaving it. */
    public Task<Void> register(Context context, String entityId, int type, double latitude, double longitude, int radius) {
        String id = requestId(entityId, type);
        Geofence geofence = new Geofence.Builder().setRequestId(id)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(type == GeoFenceUtil.PARAM_GEO_TYPE_ENTER
                        ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        // 0 sets none of the initial-trigger flags, so a phone that is already inside or outside
        // the circle when the fence is added does not fire at once.
        GeofencingRequest request = new GeofencingRequest.Builder().setInitialTrigger(0).addGeofence(geofence).build();
        // The id is recorded only after the client accepts the request. If the request fails, the
        // returned task fails and the set is unchanged.
        return LocationServices.getGeofencingClient(context).addGeofences(request, eventIntent(context))
                .addOnSuccessListener(ignored -> requestIds.add(id));
    }

    public Task<Void> unregister(Context context, String entityId, int type) {
        String id = requestId(entityId, type);
        // Removes the fence by its id; the set drops the id only once the client confirms the
        // removal.
        return LocationServices.getGeofencingClient(context).removeGeofences(Collections.singletonList(id))
                .addOnSuccessListener(ignored -> requestIds.remove(id));
    }

    private static PendingIntent eventIntent(Context context) {
        Intent intent = new Intent(ACTION_GEOFENCE_EVENT).setPackage(context.getPackageName());
        // Every call uses the same request code and intent, so Android hands back one shared
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it. FLAG_MUTABLE lets Play services add
        // each event's details to the intent.
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
