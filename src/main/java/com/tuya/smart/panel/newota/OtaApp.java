/*
 * Routes every url of this module to OTAUpdateActivity, copying the given bundle into the intent's
 * extras.
 */
package com.tuya.smart.panel.newota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;

/**
 * The firmware upgrade bundle's route "update_firmware": a device's upgrade page.
 */
public class OtaApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, OTAUpdateActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Outside an activity a new task is required and no result can be returned; a requestCode
        // of 0 or above asks for a result, and a negative one starts the page plainly.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
