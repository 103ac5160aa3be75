/*
 * Abstract micro-service base for success handlers, and the type that TyActivatorResultManager
 * resolves and casts to.
 */
package com.tuya.smart.activator.result.api

import com.tuya.smart.activator.result.api.interfaces.IActivatorSuccessSerivce
import com.tuya.smart.api.service.MicroService

abstract class TyActivatorSuccessService : MicroService(), IActivatorSuccessSerivce {


}
