/*
 * Gives a device shortcut its id and launch intent, leaving subclasses to fill devId and homeId in
 * parseExtParams. shortcutId parses lazily, only when either field is still null, and the intent
 * targets one fixed component class in the owner context's package.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.model;

import android.content.ComponentName;
import android.content.Intent;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

/**
 * 创建设备Shortcut需要的参数信息
 */
public abstract class DeviceModel implements IShortcutPlugin.Params {
    private static final String DEFAULT_COMPONENT_CLZ_NAME = "com.tuya.smart.hometab.activity.shortcut";
    public static final String EXTRA_KEY_DEV_ID = "shortcut_dev_id";
    public static final String EXTRA_KEY_HOME_ID = "shortcut_home_id";
    private static String DEVICE_SHORTCUT_ID_PREFIX = "device_shortcut_";
    public String devId;
    public String homeId;

    public abstract void parseExtParams();


    @Override
    public String shortcutId() {
        if (devId == null || homeId == null) {
            parseExtParams();
        }
        // E.g. devId "abc" gives "device_shortcut_abc"; a devId still null after parsing makes
        // concat throw NullPointerException.
        return DEVICE_SHORTCUT_ID_PREFIX.concat(devId);
    }

    @Override
    public Intent launchIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getOwnerContext(), DEFAULT_COMPONENT_CLZ_NAME));
        return intent;
    }
}
