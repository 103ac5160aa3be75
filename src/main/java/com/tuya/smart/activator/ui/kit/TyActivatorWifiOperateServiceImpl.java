/*
 * Opens the Wi-Fi input screen for a device and leaves the caller's callback in ActivatorContext,
 * so that screen can report its result back.
 */
package com.tuya.smart.activator.ui.kit;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.activator.config.api.ITyWifiOperateCallback;
import com.tuya.smart.activator.config.api.TyActivatorWifiOperateService;
import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.syteno.stencil.utils.BaseActivityUtils;

public class TyActivatorWifiOperateServiceImpl extends TyActivatorWifiOperateService {
    @Override
    public void startWifiChangeOperate(Activity context, String devId, ITyWifiOperateCallback callback) {
        // A null activity or callback returns without opening anything.
        if (context == null || callback == null) return;
        // Stored before the launch so the callback is already set when InputWifiActivity starts.
        ActivatorContext.INSTANCE.setCurrentWifiOperateCallback(callback);
        Intent intent = new Intent(context, InputWifiActivity.class);
        // The device id travels as the "devId" extra; a null id is passed along as is.
        intent.putExtra("devId", devId);
        BaseActivityUtils.startActivityForResult(context, intent, 0, 3, false);
    }
}
