package com.tuya.smart.activator.core.api.service

import com.tuya.smart.activator.core.api.inter.ITyActivator
import com.tuya.smart.api.service.MicroService

/**
 * 设备配网
 */
abstract class TyDeviceActiveService : MicroService(), ITyActivator
