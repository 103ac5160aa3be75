/*
 * Binds the sensor service contract to the micro-service base class, adding nothing of its own.
 */
package com.tuya.smart.sensors.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsSensorsService  extends MicroService implements ISensorsService {

}
