package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Tells the home's device list about changes made elsewhere.
 */
public abstract class AbsDeviceService extends MicroService {
    public abstract void onGroupDissolved(long groupId);
}
