/*
 * Opens the cloud-storage activity for any route given to this module, passing along the caller's
 * bundle.
 */
package com.tuya.smart.ipc.cloud.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;

/**
 * Routes "camera_cloud_disk" (a camera's settings open it with the device as "extra_camera_uuid")
 * to the cloud-storage screen.
 */
public class CameraCloudApp extends ModuleApp {

    /**
     * target and requestCode are not read, so every route opens the same screen and no result is
     * requested.
     */
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, CameraCloudActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity, such as the application, can only start an activity
        // in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
