/*
 * Serializable record of one scanned device, which may appear under several scan types and support
 * several activation modes at once.
 */
package com.tuya.smart.activator.core.api.bean

import java.io.Serializable

class TyActivatorScanDeviceBean (
    val uniqueId: String = "", var name: String? = "", var icon: String? = "",
    //蓝牙，sub，wifi这几种类型都有可能是同一个设备，可以是一个设备包含多个设备类型
    var scanDeviceTypeList: List<TyActivatorScanType> = mutableListOf(),

    var supprotActivatorTypeList: List<TyDeviceActiveModeEnum> = mutableListOf(),
    var pid: String? = "") : Serializable {
    /**
     * Prints all six properties; only uniqueId is quoted, and nullable fields set to null print as
     * null.
     */
    override fun toString(): String {
        return "TyActivatorScanDeviceBean(uniqueId='$uniqueId', name=$name, icon=$icon, scanDeviceTypeList=$scanDeviceTypeList, supprotActivatorTypeList=$supprotActivatorTypeList, pid=$pid)"
    }

}
