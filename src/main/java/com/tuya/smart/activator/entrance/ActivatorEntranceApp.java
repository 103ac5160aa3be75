/*
 * route is the single entry point, and it compares url with TuyaConfigRouter constants through
 * TextUtils.equals, so a null url matches nothing. The two add-device routes start
 * ActivatorEntranceActivity and return at once. Every other route reads its arguments by key from
 * the bundle and hands them to the TuyaConfigManagerImpl instance from getInstance. An unknown url
 * does nothing.
 */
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
 * entrance screen; "device_offline_reconnect" pairs a device again, and the scan page's routes
 * ("scan_parse_qrcode_device_bind", "scan_add_virtual_device", "device_scan_add",
 * "scan_gprs_dev_config") hand a scanned code to TuyaConfigManagerImpl; "device_gw_sub_config"
 * pairs a sub-device through the gateway gwId of the product pid.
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
            // A result is asked for only when an Activity is there to receive it and requestCode
            // is positive. For example, requestCode 0 from an Activity starts the screen without
            // waiting for a result.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity, and fails the start without it.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return;
        }
        // A missing bundle becomes an empty one, so every getString below returns null instead of
        // failing.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        TuyaConfigManagerImpl manager = TuyaConfigManagerImpl.getInstance();
        // Each branch reads only its own keys, and a key absent from the bundle reaches the
        // manager as null.
        if (TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_DEVICE_OFFLINE_RECONNECT)) {
            manager.startDeviceReActiveGuide(context, extras.getString("device_id"));
        } else if (TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND)) {
            manager.parseScannedData(context, extras.getString("action_name"), extras.getString("action_data"), extras.getString("source_from"));
        } else if (TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE)) {
            manager.addVirtualDev(context, extras);
        } else if (TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_SCAN_ADD_DEVICE)) {
            manager.addDevice(context, extras.getString("uuid"), extras.getString("devId"));
        } else if (TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_SCAN_GPRS_DEVICE_CONFIG)) {
            manager.notifyGprsConfigUuid(extras.getString("uuid"));
        } else if (TextUtils.equals(url, TuyaConfigRouter.ACTIVITY_DEVICE_GW_SUB_CONFIG)) {
            manager.gotoGatewaySubConfigActivity(context, extras.getString("pid"), extras.getString("gwId"));
        }
    }
}
