package com.tuya.smart.activator.core.api.bean

import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback

//扫描键，包含 scanBuilder 和 scanCallback
class TyActivatorScanKey (
    val scanBuilder: TyActivatorScanBuilder, val scanCallback: TyActivatorScanCallback) {
}
