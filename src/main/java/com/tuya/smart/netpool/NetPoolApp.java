/*
 * Opens DeviceNetInfoActivity for the device network route, ignores every other url, and passes
 * the bundle through as extras.
 */
package com.tuya.smart.netpool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.netpool.activity.DeviceNetInfoActivity;

/**
 * The device network bundle's route: a device's network page (NetPoolModuleRouter.ACTIVITY_DEVICE_NET_INFO,
 * the device in "devId").
 */
public class NetPoolApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (!NetPoolModuleRouter.ACTIVITY_DEVICE_NET_INFO.equals(url)) {
            return;
        }
        Intent intent = new Intent(context, DeviceNetInfoActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start a page and
        // cannot receive a result, so requestCode is ignored here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // An Activity with a negative requestCode starts the page without asking for a result.
            context.startActivity(intent);
        }
    }
}
