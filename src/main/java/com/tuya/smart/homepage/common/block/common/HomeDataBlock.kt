/*
 * Loads home data and publishes the result to this block's observers as a HomeDataWrapper. The
 * "action" bundle key picks the source: the family service for "load2", which is the default, or
 * the device list use case for "load". Both sources report to one shared callback. That callback
 * overwrites the fields of a single wrapper and then dispatches it. Separately, once onCreate has
 * run, every change to the UI data hub's bean list makes the common logic service execute the
 * "home_refresh" block.
 */
package com.tuya.smart.homepage.common.block.common

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.ITuyaHomeResultCallbackEx
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.bean.HomeDataWrapper
import com.tuya.smart.homepage.common.LogicContainer
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock
import com.tuya.smart.homepage.device.list.client.api.TuyaDeviceListBizClient
import com.tuya.smart.homepage.device.list.model.IUIDataHub
import com.tuya.smart.homepage.device.list.usecase.api.ITuyaDeviceListUseCase

/**
 * 家庭页面数据载入和储存
 */
class HomeDataBlock(
    private val activity: FragmentActivity,
    private val container: LogicContainer
) : ObservableBaseLogicBlock<HomeDataWrapper>(activity, "home_data") {

    /**
     * The hash code is part of the tag, so log lines from different instances can be told apart.
     */
    private val tag = this.javaClass.simpleName + " : " + this.hashCode()

    private val deviceListUC: ITuyaDeviceListUseCase by lazy {
        TuyaDeviceListBizClient.getManager(MicroContext.getApplication())
            .deviceListUseCase
    }

    private val dataHub: IUIDataHub by lazy {
        deviceListUC.uiDataHub
    }

    /**
     * Both load paths share this one callback, so whichever result arrives last decides the
     * wrapper's state.
     */
    private val callback: ITuyaHomeResultCallbackEx by lazy {
        object : ITuyaHomeResultCallbackEx() {
            override fun onSuccess(bean: HomeBean?, isLoadFromLocalCache: Boolean) {
                // Only a successful load takes "home_data" off the container's auto-start list;
                // after an error the entry stays.
                removeFromAUtoStart()
                log(tag, "load data success, cache: $isLoadFromLocalCache")
                wrapper.apply {
                    errMsg = null
                    errCode = null
                    homeBean = bean
                }
                dispatch()
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                log(tag, "failed to load home data:{$errorCode == $errorMsg}")
                wrapper.apply {
                    errCode = errorCode
                    errMsg = errorMsg
                    // The bean is cleared on error, so observers never get an old bean together
                    // with an error code.
                    homeBean = null
                }
                dispatch()
            }
        }
    }

    /**
     * This one wrapper object is changed in place and sent again on every dispatch; it is never
     * replaced.
     */
    internal val wrapper: HomeDataWrapper by lazy {
        HomeDataWrapper(activity)
    }

    internal fun dispatch() {
        log(tag, "start dispatch home data state")
        dispatchDataChange(wrapper)
    }

    internal fun removeFromAUtoStart() {
        container.removeFromAutoStart("home_data")
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The observer is not tied to a lifecycle state, so it reacts to every emission of the
        // bean list.
        dataHub.uIBeanListLiveData.observeForever {
            // 数据源变更，主动触发部分业务 block 处理数据
            MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)
                ?.executeBlock("home_refresh")
        }
    }

    override fun run(bundle: Bundle?) {
        // A null bundle or a missing key falls back to "load2"; any other unmatched action does
        // nothing.
        val action = bundle?.getString("action") ?: "load2"
        when (action) {
            "load2" -> {
                (MicroContext.findServiceByInterface(AbsFamilyService::class.java.name) as? AbsFamilyService)
                    ?.getHomeDetail(callback, false)
            }
            "update_cache" -> {
                log(tag, "update home data cache")
                dataHub.updateCacheData()
            }
            "load" -> {
                // useCache is false both when the key is absent and when the bundle is null.
                val useCache = bundle?.getBoolean("useCache", false) ?: false
                log(tag, "start loading with cache:$useCache")
                deviceListUC.fetchDeviceList(callback, useCache)
            }
        }
    }
}
