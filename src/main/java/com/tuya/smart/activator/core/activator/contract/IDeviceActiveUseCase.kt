/*
 * Contract for an activation flow: start with a builder, later stop.
 */
package com.tuya.smart.activator.core.activator.contract

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder

interface IDeviceActiveUseCase {

    fun start(builder: TyDeviceActiveBuilder)

    fun stop()

}
