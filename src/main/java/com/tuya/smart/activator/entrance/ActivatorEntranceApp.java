package com.tuya.smart.activator.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.api.module.ModuleApp;

/**
 * The pairing entrance's routes: "config_device" and "config_device_home" open the device-adding
 * entrance screen.
 */
public class ActivatorEntranceApp extends ModuleApp {

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_ADD_DEVICE)
                || TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_ADD_DEVICE_NEW)) {
            Intent intent = new Intent(context, ActivatorEntranceActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
