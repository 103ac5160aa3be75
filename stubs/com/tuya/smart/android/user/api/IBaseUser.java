/*
 * Stand-in for the device-cloud SDK's base user service, found through PluginManager; no plugin
 * registers it here, so lookups find none.
 */
package com.tuya.smart.android.user.api;

public interface IBaseUser {
}
