/*
 * Decides panel entrances from the app's feature switches, which TuyaAppConfig reads afresh from
 * resources on each call.
 */
package com.syteno.stencil.config;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Which panel entrances a device gets from the app's feature switches.
 */
public final class PanelAttributeConfig {

    private PanelAttributeConfig() {
    }

    /** The Echo entrance shows for a known device when the app offers control through Echo. */
    public static boolean isSupportEcho(Context context, DeviceBean deviceBean) {
        // A null device always gives false, whatever the switch says.
        return deviceBean != null && TuyaAppConfig.getAppConfigBean(context).isSupportEcho();
    }
}
