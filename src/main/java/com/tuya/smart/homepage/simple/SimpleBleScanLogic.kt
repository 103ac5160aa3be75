/*
 * Reacts to "start_auto_scan" events from the common logic service by running a DeviceReady
 * callback, but only while the fragment is resumed and visible. The secondary constructor's
 * default callback opens the discovery response view only when the fragment is a VisibleContainer
 * that reports itself visible. Nothing is observed until addListener is called.
 */
package com.tuya.smart.homepage.simple

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.VisibleContainer

/**
 * 查看蓝牙扫描的布码
 */
class SimpleBleScanLogic(
    private val fragment: Fragment,
    private val deviceReady: DeviceReady
) {
    constructor(fragment: Fragment) : this(fragment, object : DeviceReady {
        override fun onDeviceReady() {
            if (fragment is VisibleContainer && fragment.isContainerVisible()) {
                TuyaDeviceActivatorManager.getDiscoverManager().popResponseView(fragment.activity)
            }
        }
    })

    /**
     * Lazy, so every registration uses one observer instance. The Boolean value itself is ignored,
     * and any emission triggers the check.
     */
    private val callback by lazy {
        Observer<Boolean> {
            if (fragment.isResumed && fragment.isVisible) {
                deviceReady.onDeviceReady()
            }
        }
    }

    fun addListener() {
        // The observer is tied to the fragment's lifecycle; if the service is missing, nothing is
        // registered.
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)?.apply {
            addDataObserver(
                "start_auto_scan",
                callback,
                fragment
            )
        }
    }

}
