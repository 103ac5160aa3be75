/*
 * Gives activation listeners a default that only logs find, bind, error and limit events. Scan use
 * cases subclass it, override success and error to forward results, and call super to keep the
 * logging.
 */
package com.tuya.smart.activator.core.scan.callback

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.activator.scan.constant.logi
import com.tuya.smart.sdk.bean.DeviceBean

open class TyInnerActivateDeviceListener: ITyDeviceActiveListener {
    override fun onFind(devId: String) {
        logi("onFind : $devId")
    }

    override fun onBind(devId: String) {
        logi("onBind : $devId")
    }

    /**
     * Left empty so each subclass decides what success means; calling super here adds nothing.
     */
    override fun onActiveSuccess(deviceBean: DeviceBean) {

    }

    override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
        loge("onActiveError : $errorBean")
    }

    /**
     * No subclass here overrides this, so limit events are only logged.
     */
    override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
        loge("onActiveLimited : $limitBean")
    }
}
