/*
 * Reads device beans from the SDK's cached data and answers parent relations from them. A device
 * is a sub-device when its bean names a parent id, and an NVR sub-device when that parent's bean
 * is cached with category "sp".
 */
package com.tuya.smart.camera.base.utils;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/** Device lookups in the SDK cache: beans, and whether a device hangs under a gateway or NVR. */
public class DeviceInfoUtils {
    public interface GetDeviceBeanCallback {
        void success(DeviceBean bean);

        default void failed(String msg, String code) {
        }
    }

    public static DeviceBean getDeviceBean(String devId) {
        // A null id returns null without reaching the cache.
        return devId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public static void getDeviceBean(String devId, GetDeviceBeanCallback callback) {
        // Without a callback there is no one to report to, so the lookup is skipped.
        if (callback == null) {
            return;
        }
        DeviceBean bean = getDeviceBean(devId);
        if (bean != null) {
            callback.success(bean);
        } else {
            // The lookup is synchronous, so exactly one callback fires before return; failed does
            // nothing unless the caller overrides it.
            callback.failed("no device " + devId, "DEVICE_NOT_FOUND");
        }
    }

    public static boolean isSubDevice(DeviceBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getParentDevId());
    }

    public static boolean isSubDevice(String devId) {
        return isSubDevice(getDeviceBean(devId));
    }

    /** A sub-device whose parent is a camera hub (NVR). */
    public static boolean isNvrSubDevice(DeviceBean bean) {
        if (!isSubDevice(bean)) {
            return false;
        }
        DeviceBean parent = getDeviceBean(bean.getParentDevId());
        // A parent missing from the cache counts as not an NVR.
        return parent != null && "sp".equals(parent.getCategory());
    }
}
