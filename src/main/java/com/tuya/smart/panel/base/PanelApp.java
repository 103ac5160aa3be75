package com.tuya.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

/**
 * The panel bundle's routes: the RN panel page (PanelRouter.ACTIVITY_PANEL_RN).
 */
public class PanelApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (!PanelRouter.ACTIVITY_PANEL_RN.equals(url)) {
            return;
        }
        Intent intent = new Intent(context, TYRCTSmartPanelActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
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
