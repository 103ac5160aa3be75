/*
 * Maps route names to activities and passes the caller's bundle and request code straight through.
 */
package com.tuya.smart.ipc.station;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;
import com.tuya.smart.ipc.station.activity.CameraStationStorageActivity;

/**
 * Routes the base station's screens; the bundle (the station as "extra_camera_uuid") becomes the
 * screen's extras.
 */
public class CameraStationApp extends ModuleApp {
    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {
        // Only these two names start anything; any other name is ignored and no activity opens.
        if (TextUtils.equals(name, "ipc_base_station")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraStationActivity.class);
        } else if (TextUtils.equals(name, "camera_station_storage")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraStationStorageActivity.class);
        }
    }
}
