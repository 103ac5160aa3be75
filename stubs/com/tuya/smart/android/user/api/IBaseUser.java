/*
 * Stand-in for the device-cloud SDK's base user service, found through PluginManager
 * (BaseUserStandIn): whether a user is signed in, and who.
 */
package com.tuya.smart.android.user.api;

public interface IBaseUser {
    boolean isLogin();

    String getUid();
}
