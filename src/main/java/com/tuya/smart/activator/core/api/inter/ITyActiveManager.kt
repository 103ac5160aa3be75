/*
 * Declares one pairing session: startActive configures and begins pairing from a builder, and
 * stopActive ends it.
 */
package com.tuya.smart.activator.core.api.inter

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder

interface ITyActiveManager {

    /**
     * 开启配网
     */
    fun startActive(builder: TyDeviceActiveBuilder)

    /**
     * 关闭配网
     */
    fun stopActive()

}
