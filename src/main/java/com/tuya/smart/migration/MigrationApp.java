/*
 * Opens the sub-device migration page for the one target name it answers, and passes the caller's
 * extras through unchanged; any other target is ignored.
 */
package com.tuya.smart.migration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.migration.activity.SubDeviceMigrationActivity;

/**
 * Routes a gateway's migration ("GatewayMigration", extras "dev_id", "dev_name").
 */
public class MigrationApp extends ModuleApp {

    public static final String ACTIVITY_GATEWAY_MIGRATION = "GatewayMigration";

    @Override
    public void route(Context ctx, String target, Bundle bundle, int requestCode) {
        // TextUtils.equals tolerates null, so a null target simply returns here.
        if (!TextUtils.equals(target, ACTIVITY_GATEWAY_MIGRATION)) {
            return;
        }
        Intent intent = new Intent(ctx, SubDeviceMigrationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
