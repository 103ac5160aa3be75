package com.tuya.smart.activator.core.api.service

import com.tuya.smart.activator.core.api.inter.IActivatorScan
import com.tuya.smart.api.service.MicroService

/**
 * 启动设备配网的扫描
 */
abstract class TyActivatorScanService : MicroService(), IActivatorScan
