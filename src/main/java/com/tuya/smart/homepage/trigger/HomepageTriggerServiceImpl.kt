/*
 * Holds no state of its own. Every method forwards to the shared INSTANCE of its manager, so
 * registrations are process-wide and the same whichever service object received them.
 */
package com.tuya.smart.homepage.trigger

import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.tuya.smart.homepage.trigger.api.listener.DevicesListener
import com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback
import com.tuya.smart.homepage.trigger.manager.DevicesListenerManager
import com.tuya.smart.homepage.trigger.manager.LifecycleListenerManager
import com.tuya.smart.homepage.trigger.manager.PermissionResultCallbackManager
import com.tuya.smart.homepage.trigger.manager.TabChangedListenerManager

/**
 * The trigger service: keeps each kind of listener in its manager.
 */
class HomepageTriggerServiceImpl : AbsHomepageTriggerService() {
    /**
     * Lifecycle listeners go to LifecycleListenerManager.INSTANCE, so unregistering must also go
     * there with the same listener.
     */
    override fun registerLifecycleListener(listener: ILifecycleListener) =
        LifecycleListenerManager.INSTANCE.registerLifecycleListener(listener)

    override fun unregisterLifecycleListener(listener: ILifecycleListener) =
        LifecycleListenerManager.INSTANCE.unregisterLifecycleListener(listener)

    /**
     * Tab listeners go to TabChangedListenerManager.INSTANCE, so entering and leaving the home tab
     * reaches them.
     */
    override fun registerTabChangedListener(listener: ITabChangedListener) =
        TabChangedListenerManager.INSTANCE.registerTabChangedListener(listener)

    override fun unregisterTabChangedListener(listener: ITabChangedListener) =
        TabChangedListenerManager.INSTANCE.unregisterTabChangedListener(listener)

    /**
     * Devices listeners go to DevicesListenerManager.INSTANCE and are told when devices are ready.
     */
    override fun registerDevicesListener(listener: DevicesListener) =
        DevicesListenerManager.INSTANCE.registerDevicesListener(listener)

    override fun unregisterDevicesListener(listener: DevicesListener) =
        DevicesListenerManager.INSTANCE.unregisterDevicesListener(listener)

    /**
     * Permission callbacks go to PermissionResultCallbackManager.INSTANCE, which hands the home
     * page's permission results on to them.
     */
    override fun registerRequestPermissionsResultCallback(callback: PermissionResultCallback) =
        PermissionResultCallbackManager.INSTANCE.registerRequestPermissionsResultCallback(callback)

    override fun unregisterRequestPermissionsResultCallback(callback: PermissionResultCallback) =
        PermissionResultCallbackManager.INSTANCE.unregisterRequestPermissionsResultCallback(callback)
}
