/*
 * Stand-in for the device-cloud SDK's analytics tracker service (outside code that reports usage
 * to the vendor): the service the bundles hand tracking data to. No implementation is registered,
 * so the data goes nowhere.
 */
package com.tuya.smart.tracker.api;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

public abstract class AutoTrackBusinessService extends MicroService {
    public abstract void setTrackerBusiness(Map<String, Object> params);
}
