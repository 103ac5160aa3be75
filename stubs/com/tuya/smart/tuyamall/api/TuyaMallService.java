/*
 * Stand-in for the mall bundle's service API (the in-app shop, not part of this program): its API
 * only. No implementation is registered, so callers find no service and show no mall entries.
 */
package com.tuya.smart.tuyamall.api;

import com.tuya.smart.api.service.MicroService;

public abstract class TuyaMallService extends MicroService {

    public abstract boolean isSupportMall();

    /** The mall's user-centre page (the user's orders). */
    public abstract String getMallUserCenterUrl();
}
