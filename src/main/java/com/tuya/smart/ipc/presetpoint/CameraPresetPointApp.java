/*
 * On an exact name match it opens CameraPresetPointActivity with the caller's bundle and request
 * code; any other name does nothing.
 */
package com.tuya.smart.ipc.presetpoint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;

/** Routes "camera_preset_point" (a camera's settings): the camera as "extra_camera_uuid". */
public class CameraPresetPointApp extends ModuleApp {
    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {
        // A null name never equals the literal, so it falls through and nothing opens.
        if (TextUtils.equals(name, "camera_preset_point")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraPresetPointActivity.class);
        }
    }
}
