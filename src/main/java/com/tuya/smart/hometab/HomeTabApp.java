/*
 * Turns two route targets into actions and ignores all others: the home target starts
 * FamilyHomeActivity with the route's bundle as extras, and the pinned-shortcut target reads a
 * DefaultDeviceModel from the bundle, then uses the family and panel caller services found through
 * MicroContext.
 */
package com.tuya.smart.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.shortcut.DefaultDeviceModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

/**
 * Route "home": brings the home page to the front (pages above it close) with the route's params.
 * Route "pinned_shortcut" (a pinned device shortcut's): opens the device's panel, its home made
 * the current one first; a device no longer there is told as not found.
 */
public class HomeTabApp extends ModuleApp {

    public static final String HOME = "home";
    public static final String PINNED_SHORTCUT = "pinned_shortcut";

    @Override
    public void route(Context ctx, String target, Bundle bundle, int requestCode) {
        // Handled only with an Activity context; from any other context a pinned shortcut fails
        // the home check below and does nothing.
        if (PINNED_SHORTCUT.equals(target) && ctx instanceof Activity) {
            openPinnedDevice((Activity) ctx, new DefaultDeviceModel(ctx, bundle));
            return;
        }
        if (!HOME.equals(target)) {
            return;
        }
        Intent intent = new Intent(ctx, FamilyHomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // An instance already on the stack is reused and gets onNewIntent, so its message check
        // still sees these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(ctx instanceof Activity)) {
            // Android requires a new task when an activity is started from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private static void openPinnedDevice(Activity activity, DefaultDeviceModel model) {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // An empty homeId gives no home, so the panel opens without any family switch.
        HomeBean home = TextUtils.isEmpty(model.homeId) ? null : TuyaHomeSdk.getDataInstance().getHomeBean(Long.parseLong(model.homeId));
        // The family is shifted only when the shortcut's home differs from the current one, and
        // before the panel opens.
        if (home != null && home.getHomeId() != family.getCurrentHomeId()) {
            family.shiftCurrentFamily(home.getHomeId(), home.getName());
        }
        AbsPanelCallerService panelCaller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        panelCaller.goPanelWithCheckAndTip(activity, model.devId);
    }
}
