/*
 * Recomputes a location state whenever location providers change and posts it to the attached
 * AutoScanViewModel.
 */
package com.tuya.smart.activator.ui.kit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.utils.PermissionAndReciverUtil;

public class GpsReceiver extends BroadcastReceiver {
    private AutoScanViewModel model;
    private PermissionAndReciverUtil permissionAndReciverUtil;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            int state;
            // GPS closed gives 3 with permission and 0 without. GPS open gives 2 with permission
            // and 1 without.
            if (!PermissionAndReciverUtil.gpsIsOpen(context)) {
                state = PermissionAndReciverUtil.gpsIsPermission(context) ? 3 : 0;
            } else {
                state = PermissionAndReciverUtil.gpsIsPermission(context) ? 2 : 1;
            }
            // The state is lost if setModel has not been called.
            if (model != null) {
                model.getLocationState().postValue(state);
            }
        }
    }

    public void setModel(AutoScanViewModel model) {
        this.model = model;
    }
}
