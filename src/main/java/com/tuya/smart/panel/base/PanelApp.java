/*
 * Maps a route name to a page class and starts that page with the caller's bundle as its extras;
 * route names it doesn't know are ignored. The galaxy link route is handed whole to
 * ElectionGatewayUtils before any page is chosen. How the page starts depends on the context:
 * outside an activity it needs a new task, inside one a non-negative request code asks for a
 * result.
 */
package com.tuya.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.utils.ElectionGatewayUtils;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel_webview.activity.SmartDevicePanelActivity;

/**
 * The panel bundle's routes: the RN panel page (PanelRouter.ACTIVITY_PANEL_RN), the web panel page
 * (PanelRouter.ACTIVITY_PANEL_H5), a device's
 * information (PanelRouter.ACTIVITY_DEVICE_INFO, the device in "intent_devid"), its network check
 * (PanelRouter.ACTIVITY_DEV_NETWORK_CHECK, the device in "devId") and a panel's
 * settings page (PanelRouter.ACTIVITY_PANEL_MORE, or "panelAction" with the action
 * "gotoPanelMore": a group's page when a group id is given, else the device's) and the home's
 * mains gateways ("galaxy_link_management": the only one's panel, or the list to choose from).
 */
public class PanelApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if ("galaxy_link_management".equals(url)) {
            ElectionGatewayUtils.INSTANCE.router(context);
            return;
        }
        Class<?> page;
        if (PanelRouter.ACTIVITY_PANEL_RN.equals(url)) {
            page = TYRCTSmartPanelActivity.class;
        } else if (PanelRouter.ACTIVITY_PANEL_H5.equals(url)) {
            page = SmartDevicePanelActivity.class;
        } else if (PanelRouter.ACTIVITY_DEVICE_INFO.equals(url)) {
            page = DevInfoActivity.class;
        } else if (PanelRouter.ACTIVITY_DEV_NETWORK_CHECK.equals(url)) {
            page = NetworkCheckActivity.class;
        } else if (PanelRouter.ACTIVITY_PANEL_MORE.equals(url)
                || ("panelAction".equals(url) && bundle != null && "gotoPanelMore".equals(bundle.getString("action")))) {
            // "panelAction" counts only with a bundle whose "action" is "gotoPanelMore"; any other
            // action, or no bundle, falls to the branch that does nothing.
            page = panelMorePage(bundle);
        } else {
            return;
        }
        Intent intent = new Intent(context, page);
        // The whole bundle is copied into the intent, so the target page reads its keys (such as
        // "intent_devid", "devId" or the group id) straight from its own extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, and no result can come back there, so requestCode is ignored in
        // that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A negative request code, such as -1, means the caller wants no result.
            context.startActivity(intent);
        }
    }

    private static Class<?> panelMorePage(Bundle bundle) {
        // The group id defaults to -1 when absent, and only a positive id picks the group page:
        // 123 gives the group page, while 0 or no id gives the device page. A class registered in
        // PanelMoreRegister takes precedence over the built-in page.
        if (bundle != null && bundle.getLong(PanelRouter.EXTRA_PANEL_GROUP_ID, -1) > 0) {
            Class<?> registered = PanelMoreRegister.loadGroupActivity();
            return registered != null ? registered : GroupPanelMoreActivity.class;
        }
        Class<?> registered = PanelMoreRegister.loadDevActivity();
        return registered != null ? registered : DevPanelMoreActivity.class;
    }
}
