/*
 * Implements the geofence service contract by forwarding start and teardown to the shared executor
 * singleton, so it keeps no state of its own.
 */
package com.tuya.smart.nearunlock.enter;

import com.tuya.smart.nearunlock.callback.ITNearUnlockGeoFenceService;
import com.tuya.smart.nearunlock.manager.NearUnlockServiceExecutor;

public class NearUnlockGeoFenceService implements ITNearUnlockGeoFenceService {
    @Override
    public void initGeoFenceEvent() {
        NearUnlockServiceExecutor.INSTANCE.initExecutor();
    }

    @Override
    public void destroyGeoFenceEvent() {
        NearUnlockServiceExecutor.INSTANCE.destroyExecutor();
    }
}
