/*
 * Returns the IBaseUser service looked up through PluginManager, reached with one static call.
 */
package com.tuya.smart.commonbiz.shortcut.utils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.api.IBaseUser;

public class DeviceCoreProxy {
    public static IBaseUser getBaseUser() {
        IBaseUser baseUser = PluginManager.service(IBaseUser.class);
        return baseUser;
    }
}
