/*
 * Registers a module route: when asked to route the name ipc_driving_recorder_album, it opens
 * LocalAlbumActivity with the given bundle and request code, and it ignores any other name.
 */
package com.tuya.smart.ipc.localphotovideo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.localphotovideo.activity.LocalAlbumActivity;

public class DeviceAlbumApp extends ModuleApp {
    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {
        if (TextUtils.equals(name, "ipc_driving_recorder_album")) {
            IntentUtils.startActivity(context, bundle, requestCode, LocalAlbumActivity.class);
        }
    }
}
