/*
 * Stand-in for the device-cloud SDK: what happens to a group of devices.
 */
package com.tuya.smart.sdk.api;

import java.util.Map;
public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);

    /** The changed data points by code; ignored unless overridden. */
    default void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
    }
}
