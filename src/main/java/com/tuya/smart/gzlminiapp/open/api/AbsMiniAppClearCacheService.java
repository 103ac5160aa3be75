/*
 * Abstract micro service contract with two cache-clearing methods, one named sync, and a listing
 * of cache directories.
 */
package com.tuya.smart.gzlminiapp.open.api;

import com.tuya.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsMiniAppClearCacheService extends MicroService {
    public abstract void clearCache();

    public abstract void clearCacheSync();

    public abstract List<String> getCacheDir();
}
