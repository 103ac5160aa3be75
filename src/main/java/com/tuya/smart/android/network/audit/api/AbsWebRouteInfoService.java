/*
 * Abstract service that accepts a URL to route and returns nothing.
 */
package com.tuya.smart.android.network.audit.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsWebRouteInfoService extends MicroService {

    public abstract void routeUrl(String url);

}
