/*
 * Shared state and helpers for activation use cases. Two maps keyed by device id filter out
 * repeated limit and success reports, and checkErrorBean packs error fields into a bean.
 * ApDeviceActiveUseCase calls clearCache when stopped.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.activator.contract.IDeviceActiveUseCase
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.sdk.bean.DeviceBean

abstract class BaseActiveUseCase : IDeviceActiveUseCase {

    var limitMap = HashMap<String, TyDeviceActiveLimitBean>()

    var successMap = HashMap<String, DeviceBean>()

    fun clearCache() {
        limitMap.clear()
        successMap.clear()
    }

    /**
     * The key is uuid, with a fallback to id when uuid is empty. For example, uuid "" with id
     * "abc" gives key "abc". With both empty it returns false; an unseen key is stored and gives
     * true.
     */
    fun checkLimitBean(limitBean: TyDeviceActiveLimitBean): Boolean {
        var id = limitBean.uuid
        if (TextUtils.isEmpty(id)) {
            id = limitBean.id
        }
        if (TextUtils.isEmpty(id)) {
            return false
        }
        if (limitMap.containsKey(id)) {
            return false
        }

        limitMap[id] = limitBean
        return true
    }

    /**
     * Despite the name it checks nothing. It only fills a new bean, storing uuid as id, and
     * canRetry defaults to false.
     */
    fun checkErrorBean(
        errorCode: String,
        errorMsg: String?,
        mode: TyDeviceActiveModeEnum,
        uuid: String? = null,
        canRetry: Boolean = false
    ): TyDeviceActiveErrorBean {
        val errorBean = TyDeviceActiveErrorBean()
        errorBean.errCode = errorCode
        errorBean.errMsg = errorMsg
        errorBean.mode = mode
        errorBean.id = uuid
        errorBean.canRetry = canRetry
        return errorBean
    }

    fun checkSuccessBean(deviceBean: DeviceBean): Boolean {
        // True only the first time a devId is seen before clearCache.
        if (successMap.containsKey(deviceBean.devId)) {
            return false
        }
        successMap[deviceBean.devId] = deviceBean
        return true
    }

}
