package com.tuya.smart.commonbiz.api.family;

/**
 * Told when the family cache was refreshed because the network came back.
 */
public interface CacheUpdatedOnNetChangedObserver {
}
