/*
 * Stand-in for the device-cloud SDK: the group plugin.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaGroup;

public interface ITuyaGroupPlugin {
    ITuyaGroupCache getGroupCacheInstance();

    ITuyaGroup newGroupInstance(long groupId);
}
