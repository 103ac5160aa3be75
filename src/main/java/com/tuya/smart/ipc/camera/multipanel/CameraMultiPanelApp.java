/*
 * Starts the multi-camera page for its route name and ignores every other name. The bundle and
 * request code pass through IntentUtils unchanged, and PadUtil.isPad picks the screen class on
 * each call.
 */
package com.tuya.smart.ipc.camera.multipanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.utils.PadUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivityHD;

/**
 * Routes "camera_mutli_panel" (the home page menu's camera preview, a scene's camera): the
 * bundle ("homeId", or a gateway's "subDeviceIds" and "extra_camera_uuid") becomes the page's
 * extras; a pad gets the pad variant.
 */
public class CameraMultiPanelApp extends ModuleApp {
    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {
        // TextUtils.equals is used, so a null name simply falls through.
        if (TextUtils.equals(name, "camera_mutli_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode,
                    PadUtil.isPad() ? CameraMultiPageActivityHD.class : CameraMultiPageActivity.class);
        }
    }
}
