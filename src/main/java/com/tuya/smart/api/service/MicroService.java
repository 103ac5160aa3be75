/*
 * Base type for registry services; onDestroy is an optional hook that does nothing by default.
 */
package com.tuya.smart.api.service;

/**
 * A service that other modules find by the name of its abstract type (see MicroServiceManager).
 */
public abstract class MicroService {

    public void onDestroy() {
    }
}
