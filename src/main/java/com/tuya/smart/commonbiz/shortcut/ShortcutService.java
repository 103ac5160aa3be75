package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;

import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.DeviceShortcutPlugin;

/**
 * The shortcut service: type 1 is a device's shortcut; other kinds are not known.
 */
public class ShortcutService extends AbsShortcutService {

    /**
     * The only type the factory knows.
     */
    public static final int TYPE_DEVICE = 1;

    @Override
    public IShortcutPlugin factory(Context context, int type) {
        // Each call builds a new plugin bound to the given context.
        if (type == TYPE_DEVICE) {
            return new DeviceShortcutPlugin(context);
        }
        // Any other type gives null, so a caller must check the result before use.
        return null;
    }
}
