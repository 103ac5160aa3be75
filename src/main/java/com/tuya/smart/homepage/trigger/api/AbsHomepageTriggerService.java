/*
 * Each listener kind has a register and unregister pair. HomepageTriggerServiceImpl forwards every
 * pair to its own shared manager.
 */
package com.tuya.smart.homepage.trigger.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.homepage.trigger.api.listener.DevicesListener;
import com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener;
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener;
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback;

/**
 * Hands the home page's permission results on to the callbacks registered for them; lets other
 * bundles follow the home fragment's lifecycle, its tab and its devices.
 */
public abstract class AbsHomepageTriggerService extends MicroService {
    /**
     * Permission result callbacks; this pair is kept by PermissionResultCallbackManager.
     */
    public abstract void registerRequestPermissionsResultCallback(PermissionResultCallback callback);

    public abstract void unregisterRequestPermissionsResultCallback(PermissionResultCallback callback);

    /**
     * Lifecycle listeners; this pair is kept by LifecycleListenerManager.
     */
    public abstract void registerLifecycleListener(ILifecycleListener listener);

    public abstract void unregisterLifecycleListener(ILifecycleListener listener);

    /**
     * Tab listeners; this pair is kept by TabChangedListenerManager.
     */
    public abstract void registerTabChangedListener(ITabChangedListener listener);

    public abstract void unregisterTabChangedListener(ITabChangedListener listener);

    /**
     * Devices listeners; this pair is kept by DevicesListenerManager.
     */
    public abstract void registerDevicesListener(DevicesListener listener);

    public abstract void unregisterDevicesListener(DevicesListener listener);
}
