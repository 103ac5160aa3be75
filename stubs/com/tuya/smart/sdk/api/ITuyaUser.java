/*
 * Stand-in for the device-cloud SDK: the user account calls, under the name the SDK's plugins
 * hand them out.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaUser extends com.tuya.smart.android.user.api.ITuyaUser {
}
