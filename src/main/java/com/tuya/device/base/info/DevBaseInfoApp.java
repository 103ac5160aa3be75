/*
 * Routes its two URLs to their activities and ignores every other URL. The bundle, when given,
 * becomes the intent's extras. From an activity, a non-negative requestCode starts the page for a
 * result and a negative one starts it plainly.
 */
package com.tuya.device.base.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.device.base.info.activity.ConfigPositionActivity;
import com.tuya.device.base.info.activity.DevBaseInfoActivity;
import com.tuya.smart.api.module.ModuleApp;

/**
 * The device-info bundle's routes: a device's or group's base info page (name, icon, position),
 * opened from the panel's "more" page, and a group's position page.
 */
public class DevBaseInfoApp extends ModuleApp {
    public static final String ACTIVITY_DEV_BASE_INFO = "dev_base_info";
    public static final String ACTIVITY_CONFIG_POSITION = "dev_config_position";

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (!ACTIVITY_DEV_BASE_INFO.equals(url) && !ACTIVITY_CONFIG_POSITION.equals(url)) {
            return;
        }
        Intent intent = new Intent(context, ACTIVITY_DEV_BASE_INFO.equals(url) ? DevBaseInfoActivity.class : ConfigPositionActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that isn't an activity can only start an activity in a new task and can't
        // receive a result, so FLAG_ACTIVITY_NEW_TASK is added and requestCode is ignored.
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
