/*
 * Keeps a single process-wide list of preloaded React Native hosts. prepareReactInstanceManager
 * marks the config as preloaded, builds a host, starts its React context in the background and
 * appends it. getReactInstanceManager hands back the first host, which BaseTYReactDelegate uses
 * for preloaded configs. removeReactInstanceManager and clearReactInstanceManager destroy managers
 * and drop the hosts that own them.
 */
package com.tuya.smart.reactnative.preload;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.reactnative.config.BundleConfig;
import com.tuya.smart.reactnative.nativehost.BaseTYReactNativeHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TYReactCacheInstanceManager {
    List<BaseTYReactNativeHost> cache = new ArrayList<>();

    private TYReactCacheInstanceManager(){}

    /**
     * Holder idiom: the JVM initializes INSTANCE lazily, exactly once, on the first getInstance
     * call.
     */
    public static class Holder {
        static final TYReactCacheInstanceManager INSTANCE = new TYReactCacheInstanceManager();
    }

    public static TYReactCacheInstanceManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the host, not a manager. It throws when the list is empty, so a prepare call has to
     * come first.
     */
    public BaseTYReactNativeHost getReactInstanceManager() {
         return cache.get(0);
    }

    public void removeReactInstanceManager(ReactInstanceManager reactInstanceManager) {
        // The manager is destroyed before the search. Matching uses reference identity, so every
        // host sharing this manager is removed.
        reactInstanceManager.destroy();
        // The list holds hosts, not managers, so the host owning this manager is the entry removed.
        Iterator<BaseTYReactNativeHost> iterator = cache.iterator();
        while (iterator.hasNext()) {
            BaseTYReactNativeHost reactNativeHost = iterator.next();
            if (null != reactNativeHost && reactNativeHost.getReactInstanceManager() == reactInstanceManager) {
                iterator.remove();
            }
        }
    }

    public void prepareReactInstanceManager(Activity activity, BundleConfig bundleConfig, Bundle extra) {
        // The flag is set on the caller's config, so a delegate later built with the same config
        // takes the cached path in loadApp and skips teardown in onDestroy.
        bundleConfig.setPreLoad(true);
        PreTYReactNativeHost nativeHost = new PreTYReactNativeHost(activity, bundleConfig, extra, new BaseTYReactNativeHost.ReactModuleExceptionHandler() {
            @Override
            public void onError(Exception e) {
                L.e("PreTYReactNativeHost", e.getMessage());
            }
        });
        ReactInstanceManager reactInstanceManager = nativeHost.getReactInstanceManager();
        // Context creation starts now, so the JS bundle can load before any view requests it.
        reactInstanceManager.createReactContextInBackground();
        cache.add(nativeHost);
    }

    public void clearReactInstanceManager() {
        Iterator<BaseTYReactNativeHost> iterator = cache.iterator();
        while (iterator.hasNext()) {
            BaseTYReactNativeHost reactNativeHost = iterator.next();
            if (null != reactNativeHost && null != reactNativeHost.getReactInstanceManager()) {
                reactNativeHost.getReactInstanceManager().destroy();
            }
        }
        // The list is cleared after every manager is destroyed, so no destroyed host stays
        // reachable through getReactInstanceManager.
        cache.clear();
    }
}
