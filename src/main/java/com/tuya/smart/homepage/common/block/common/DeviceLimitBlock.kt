/*
 * Holds the maximum number of devices allowed and publishes it to observers. The value starts from
 * a cached preference, with 200 used when the stored value is 0. A run with action "get" only
 * dispatches the current value again. Any other run queries the server, then caches and dispatches
 * the answer and removes the block from auto-start.
 */
package com.tuya.smart.homepage.common.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.bean.ConfigLimitBean
import com.tuya.smart.homepage.business.DeviceLimitBusiness
import com.tuya.smart.homepage.common.LogicContainer
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock
import com.syteno.stencil.utils.PreferencesGlobalUtil

class DeviceLimitBlock(private val container: LogicContainer, lifecycleOwner: LifecycleOwner)
    : ObservableBaseLogicBlock<Int>(lifecycleOwner, "device_limit") {

    private val TAG = javaClass.simpleName

    private val name: String

    private var limit: Int

    init {
        name = "b_device_max_allow_num"
        limit = PreferencesGlobalUtil.getInt(name)
        // A stored 0 is replaced by 200, so a "get" before the first successful query dispatches
        // 200 rather than 0.
        if (limit == 0) {
            limit = 200
        }
    }

    override fun run(args: Bundle?) {
        if (args?.getString("action") == "get") {
            dispatchDataChange(limit)
            return
        }
        DeviceLimitBusiness().queryDeviceAllowMaxNum(object : Business.ResultListener<ConfigLimitBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, configLimitBean: ConfigLimitBean?, apiName: String?) {
                configLimitBean ?: run { return }

                log(TAG, "onSuccess --- ${configLimitBean.allowMaxNum}")
                // The new value replaces the in-memory limit and the cached preference, so later
                // "get" runs and later starts use it.
                limit = configLimitBean.allowMaxNum
                PreferencesGlobalUtil.set(name, limit)
                dispatchDataChange(limit)
                container.removeFromAutoStart("device_limit")
            }

            // A failure leaves the limit unchanged and keeps the block in auto-start.
            override fun onFailure(bizResponse: BusinessResponse?, configLimitBean: ConfigLimitBean?, errorMessage: String?) {
            }
        })
    }

}
