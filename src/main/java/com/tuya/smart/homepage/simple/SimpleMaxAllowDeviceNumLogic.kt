/*
 * Keeps maxAllowNum in step with "device_limit" values from the common logic service. Registration
 * binds the observer to lifecycleOwner when one is given and registers it without an owner
 * otherwise. It then runs the block with action "get" to request the current limit. removeObserver
 * removes that same observer instance.
 */
package com.tuya.smart.homepage.simple

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService

/**
 * 最大支持布码数量的逻辑
 */
class SimpleMaxAllowDeviceNumLogic(
    private val lifecycleOwner: LifecycleOwner?
) {
    /**
     * Holds 0 until the first "device_limit" value arrives.
     */
    var maxAllowNum = 0

    /**
     * Lazy single instance, so removeObserver passes the exact object that was registered.
     */
    private val callback by lazy {
        Observer<Int> {
            maxAllowNum = it
        }
    }

    fun addMaxAllowNumChangeListener() {
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(
            AbsHomeCommonLogicService::class.java.name
        )?.let {
            // Without an owner, only removeObserver here takes the observer off again.
            if (lifecycleOwner == null) {
                it.addDataObserver("device_limit", callback)
            } else {
                it.addDataObserver(
                    "device_limit",
                    callback,
                    lifecycleOwner
                )
            }
            // 初始触发一次
            val arguments = Bundle().apply {
                putString("action","get")
            }
            it.executeBlock(
                "device_limit",
                arguments
            )
        }
    }

    fun removeObserver() {
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(
            AbsHomeCommonLogicService::class.java.name
        )?.let {
            // Does nothing if the service cannot be found.
            it.removeDataObserver("device_limit", callback)
        }
    }
}
