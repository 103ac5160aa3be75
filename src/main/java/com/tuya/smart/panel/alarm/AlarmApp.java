/*
 * Maps alarm route URLs to activities and starts the chosen one with the caller's bundle as
 * extras; URLs it does not know are ignored silently.
 */
package com.tuya.smart.panel.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.BleAlarmActivity;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

/**
 * The alarm bundle's routes (AlarmRouter): the alarm lists of a device, a Bluetooth device and a
 * group.
 */
public class AlarmApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        Class<? extends Activity> page;
        if (AlarmRouter.ACTIVITY_NEW_ALARM.equals(url)) {
            page = NewDpAlarmActivity.class;
        } else if (AlarmRouter.ACTIVITY_BLE_ALARM.equals(url)) {
            page = BleAlarmActivity.class;
        } else if (AlarmRouter.ACTIVITY_ALARM.equals(url)) {
            page = AlarmActivity.class;
        } else if (AlarmRouter.ACTIVITY_GROUP_ALARM.equals(url)) {
            page = GroupAlarmActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(context, page);
        // The bundle is optional; without it the page opens with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK, and no result can come back to it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // From an Activity, a negative requestCode such as -1 starts the page without waiting
            // for a result.
            context.startActivity(intent);
        }
    }
}
