package com.tuya.smart.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

/**
 * Route "home": brings the home page to the front (pages above it close) with the route's params.
 */
public class HomeTabApp extends ModuleApp {

    public static final String HOME = "home";

    @Override
    public void route(Context ctx, String target, Bundle bundle, int requestCode) {
        if (!HOME.equals(target)) {
            return;
        }
        Intent intent = new Intent(ctx, FamilyHomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
