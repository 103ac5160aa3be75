package com.tuya.smart.homepage.trigger.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback;

/**
 * Hands the home page's permission results on to the callbacks registered for them.
 */
public abstract class AbsHomepageTriggerService extends MicroService {
    public abstract void registerRequestPermissionsResultCallback(PermissionResultCallback callback);

    public abstract void unregisterRequestPermissionsResultCallback(PermissionResultCallback callback);
}
