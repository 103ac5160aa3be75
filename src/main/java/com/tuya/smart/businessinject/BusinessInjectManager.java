/*
 * Gives one shared entry point to the device cache, relation cache and SDK lifecycle services,
 * each looked up through PluginManager on every call. When no plugin is registered, the device
 * cache and the lifecycle fall back to the inner default classes, but the relation cache does not
 * and may come back null. The single instance is built lazily by the holder class when getInstance
 * is first called. onDestroy keeps no state and does nothing.
 */
package com.tuya.smart.businessinject;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.businessinject.api.IBusinessInjectorEntrance;
import com.tuya.smart.businessinject.api.IClearable;
import com.tuya.smart.businessinject.api.ITYDeviceCoreCacheProxy;
import com.tuya.smart.businessinject.api.ITYSdkLifecycle;
import com.tuya.smart.businessinject.api.cache.ITYRelationCacheByGid;

public class BusinessInjectManager implements IBusinessInjectorEntrance, IClearable {

    private BusinessInjectManager() {
    }

    public static BusinessInjectManager getInstance() {
        return InnerBusinessInjectManager.mInstance;
    }

    @Override
    public ITYRelationCacheByGid getRelationCacheByGid() {
        return PluginManager.service(ITYRelationCacheByGid.class);
    }

    @Override
    public ITYDeviceCoreCacheProxy getDeviceCoreCache() {
        // Without a registered proxy service, a new InnerDeviceCoreCacheProxyImpl is made on every
        // call, which forwards straight to the plugins.
        ITYDeviceCoreCacheProxy proxy = PluginManager.service(ITYDeviceCoreCacheProxy.class);
        if (proxy == null) {
            proxy = new InnerDeviceCoreCacheProxyImpl();
        }
        return proxy;
    }

    @Override
    public ITYSdkLifecycle getSdkLifecycler() {
        ITYSdkLifecycle lifecycle = PluginManager.service(ITYSdkLifecycle.class);
        if (lifecycle == null) {
            lifecycle = new InnerDeviceCoreLifeCycler();
        }
        return lifecycle;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The JVM creates the holder only when getInstance first reads it, and initialises it once, so
     * every caller gets the same instance.
     */
    private static class InnerBusinessInjectManager {
        private static final BusinessInjectManager mInstance = new BusinessInjectManager();
    }
}
