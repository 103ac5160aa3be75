/*
 * Routes a request to one of two activities by matching the target string against GeoFenceRouter's
 * constants. The caller's bundle is copied into the intent, and the activity is started for result
 * from the calling context.
 */
package com.tuya.smart.map.geofence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.map.geofence.ui.GeoFenceActivity;
import com.tuya.smart.map.geofence.ui.RequestLocationPermissionActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class MapGeoFenceModuleApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {

        // Without a context no intent can be built, so the request is dropped silently.
        if (context == null) {
            return;
        }

        // Targets matching neither constant fall through both branches and launch nothing.
        if (TextUtils.equals(target, GeoFenceRouter.ACTIVITY_MAP_GEOFENCE)) {
            Intent intent = new Intent(context, GeoFenceActivity.class);
            intent.putExtras(bundle);
            // The context is cast to Activity, so route must be called from an Activity or this
            // cast throws.
            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 0, false);
        } else if (TextUtils.equals(target, GeoFenceRouter.ACTIVITY_FOR_LOCATION_PERMISSION)) {
            Intent intent = new Intent(context, RequestLocationPermissionActivity.class);
            intent.putExtras(bundle);
            // This launch is the same as the map route except that ActivityUtils gets 3 instead of
            // 0 as its fourth argument.
            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
        }
    }
}
