/*
 * Declares the micro-service a debug build supplies, whose only duty is getEnvTag.
 */
package com.syteno.stencil.debug;

import com.tuya.smart.api.service.MicroService;

/**
 * The debug build's settings service: the cloud environment tag that web requests name.
 */
public abstract class AbstractDebugConfigService extends MicroService {
    public abstract String getEnvTag();
}
