/*
 * Device shortcut model backed by a Bundle. The constructor stores the context and bundle, then
 * copies the shortcut device and home ids out of the bundle; the icon is null and the label is
 * fixed.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class DefaultDeviceModel extends DeviceModel {

    private Context context;
    private Bundle bundle;

    public DefaultDeviceModel(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
        parseExtParams();
    }

    @Override
    public void parseExtParams() {
        // With a null bundle, devId and homeId are not assigned here.
        if (bundle != null) {
            this.devId = bundle.getString("shortcut_dev_id");
            this.homeId = bundle.getString("shortcut_home_id");
        }
    }

    @Override
    public Context getOwnerContext() {
        return context;
    }

    @Override
    public Bundle getExtParams() {
        return bundle;
    }

    @Override
    public Bitmap icon() {
        return null;
    }

    @Override
    public String getLabel() {
        return "shortcut";
    }
}
