/*
 * Abstract micro-service base that failure handlers extend so that TyActivatorResultManager can
 * find them.
 */
package com.tuya.smart.activator.result.api

import com.tuya.smart.activator.result.api.interfaces.IActivatorFailureService
import com.tuya.smart.api.service.MicroService

abstract class TyActivatorFailureService : MicroService(), IActivatorFailureService {
}
