package com.tuya.smart.activator.core.api.bean

//定义一个dataclass 里面有扫描类型和错误码
data class TyActivatorScanFailureBean(val scanType: TyActivatorScanType, val errorCode: String)
