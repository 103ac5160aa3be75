/*
 * Makes ITyActivator available as a MicroService, leaving startActivator to a subclass.
 */
package com.tuya.smart.activator.config.api;

import com.tuya.smart.api.service.MicroService;

public abstract class TyDeviceActivatorService extends MicroService implements ITyActivator {
}
