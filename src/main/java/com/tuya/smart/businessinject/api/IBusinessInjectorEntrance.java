/*
 * Three accessors that put the home-keyed relation cache, the device, group and product cache, and
 * the teardown hook behind one object.
 */
package com.tuya.smart.businessinject.api;

import com.tuya.smart.businessinject.api.cache.ITYRelationCacheByGid;

/**
 * Entry to the device core's caches and lifecycle as the business bundles reach them.
 */
public interface IBusinessInjectorEntrance {
    ITYRelationCacheByGid getRelationCacheByGid();

    ITYDeviceCoreCacheProxy getDeviceCoreCache();

    ITYSdkLifecycle getSdkLifecycler();
}
