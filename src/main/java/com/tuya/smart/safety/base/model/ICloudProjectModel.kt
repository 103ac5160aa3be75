/*
 * Results arrive through Business.ResultListener callbacks, not return values. onDestroy is the
 * owner's last call.
 */
package com.tuya.smart.safety.base.model

import com.tuya.smart.android.network.Business
import com.tuya.smart.personal.base.bean.CloudProjectBean

/**
 * The cloud projects bound to the account: list them, unbind one.
 */
interface ICloudProjectModel {
    fun getCloudProjectList(listener: Business.ResultListener<ArrayList<CloudProjectBean>>)

    /**
     * The listener's Boolean carries the unbind answer for the project named by cappid.
     */
    fun sendUnbind(listener: Business.ResultListener<Boolean>, cappid: String)

    fun onDestroy()
}
