/*
 * Device forms of the shortcut checks, taking a DeviceModel instead of the generic Params;
 * isRequestPinShortcutSupported needs only the context, as it asks nothing about a device.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * A device's launcher shortcut: whether it may be pinned, whether it is, and the request to pin it.
 */
public interface IDeviceShortcutPlugin extends IShortcutPlugin {

    boolean canPinShortcut(Context context, DeviceModel deviceModel);

    boolean isRequestPinShortcutSupported(Context context);

    boolean hasPinnedShortcut(Context context, DeviceModel deviceModel);

    boolean requestPinShortcut(Context context, DeviceModel params);
}
