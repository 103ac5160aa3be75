/*
 * Any url other than "scan" is ignored. Extras are copied into the intent.
 */
package com.tuya.smart.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;

/**
 * The scan bundle's route: "scan" opens the scan page, the extras ("extra_source_from") passed on.
 */
public class ScanApp extends ModuleApp {

    public static final String ACTIVITY_SCAN = "scan";

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (!TextUtils.equals(url, ACTIVITY_SCAN)) {
            return;
        }
        Intent intent = new Intent(context, ScanActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-Activity context needs a new task and cannot get a result, so requestCode is
        // ignored there. An Activity passing a requestCode above 0 gets the result back.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
