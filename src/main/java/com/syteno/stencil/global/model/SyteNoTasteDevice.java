/*
 * Eager singleton that looks devices up in the SDK's device core cache and hands out only those
 * marked virtual.
 */
package com.syteno.stencil.global.model;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The taste devices: virtual devices that let a user try a product's panel.
 */
public final class SyteNoTasteDevice {
    private static final SyteNoTasteDevice INSTANCE = new SyteNoTasteDevice();

    private SyteNoTasteDevice() {
    }

    public static SyteNoTasteDevice getInstance() {
        return INSTANCE;
    }

    /** The virtual device with this id, null for any other. */
    public DeviceBean getDev(String devId) {
        DeviceBean device = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // A real device with that id and an id the cache does not know both give null.
        return device != null && device.isVirtual() ? device : null;
    }
}
