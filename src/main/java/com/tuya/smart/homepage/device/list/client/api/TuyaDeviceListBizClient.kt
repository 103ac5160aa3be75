/*
 * Lazily finds the device-list use-case service through MicroContext and caches both the service
 * and the manager it returns. Later getManager calls reuse that cached manager without another
 * lookup.
 */
package com.tuya.smart.homepage.device.list.client.api

import android.content.Context

import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.device.list.usecase.ITuyaDeviceListBizManager
import com.tuya.smart.homepage.device.list.usecase.TuyaDeviceListUseCaseService

object TuyaDeviceListBizClient {

    private var service: TuyaDeviceListUseCaseService? = null
    private var manager: ITuyaDeviceListBizManager? = null

    /**
     * The nullable cast leaves service null when the lookup finds nothing, so the next call tries
     * the lookup again.
     */
    private fun initService() {
        if (null == service) {
            service =
                MicroContext.findServiceByInterface(TuyaDeviceListUseCaseService::class.java.name) as TuyaDeviceListUseCaseService?
        }
    }

    fun getManager(context: Context): ITuyaDeviceListBizManager {
        manager?.let {
            return it
        }
        service?.let {
            it.getDeviceListBizManager(context).also {
                manager = it
            }
            return manager!!
        }
        initService()
        // check throws IllegalStateException when either the service or the manager it returns is
        // still null. Otherwise the manager is stored before the check passes.
        check(null != (service?.getDeviceListBizManager(context)).also { manager = it }) { "ITuyaDeviceListBizManager must not be null, pls check!!!" }
        return manager!!
    }

}
