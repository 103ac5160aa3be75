/*
 * Opens one screen for one route name, passing the caller's bundle and request code through
 * unchanged.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPanelActivity;

/** Routes "doorbell_camera_panel" (the panel caller's doorbell camera): the camera as "extra_camera_uuid". */
public class DoorBellPanelApp extends ModuleApp {
    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {
        // TextUtils.equals is null-safe, and any other name is ignored without error.
        if (TextUtils.equals(name, "doorbell_camera_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode, DoorBellCameraPanelActivity.class);
        }
    }
}
