/*
 * Module entry point that opens the camera message centre. Only the "camera_message_panel" route
 * is handled, and any other name is ignored.
 */
package com.tuya.smart.ipc.messagecenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.utils.PadUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivityHD;

/**
 * Routes "camera_message_panel" (a camera's alarm list): the camera as "extra_camera_uuid", the
 * day as "extra_message_time"; a pad gets the pad variant.
 */
public class CameraMessageApp extends ModuleApp {
    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {
        if (TextUtils.equals(name, "camera_message_panel")) {
            // The caller's bundle and request code pass through unchanged; PadUtil.isPad alone
            // picks which activity opens.
            IntentUtils.startActivity(context, bundle, requestCode,
                    PadUtil.isPad() ? IPCCameraMessageCenterActivityHD.class : IPCCameraMessageCenterActivity.class);
        }
    }
}
