/*
 * Every method delegates. The fragment is built new on each call. Each register and unregister
 * pair sets or clears one static slot in DeviceListManager. The two page methods forward to
 * DeviceTypePresenter's static helpers.
 */
package com.tuya.smart.activator.device.list.api

import android.app.Activity
import com.tuya.smart.activator.device.list.DeviceListManager
import com.tuya.smart.activator.device.list.api.interfaces.IDeviceListService
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarLineStateListener
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarStateListener
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter
import com.tuya.smart.activator.device.list.ui.fragment.DeviceTypeFragment
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean

/**
 * The manual device list behind TyDeviceListManager: a new category list fragment each time, the
 * toolbar listeners kept in DeviceListManager, and DeviceTypePresenter's pages for a product kind.
 */
class TyDeviceListService : IDeviceListService {

    override fun getDeviceListFragment(): TyBaseDeviceListFragment = DeviceTypeFragment()

    override fun registerToolbarStateListener(listener: IToolbarStateListener) {
        // One slot, so registering replaces any earlier listener, and unregistering clears it no
        // matter who registered it.
        DeviceListManager.toolbarStateListener = listener
    }

    override fun unRegisterToolbarStateListener() {
        DeviceListManager.toolbarStateListener = null
    }

    override fun registerToolbarLineStateListener(listener: IToolbarLineStateListener) {
        DeviceListManager.toolbarLineStateListener = listener
    }

    override fun unRegisterToolbarLineStateListener() {
        DeviceListManager.toolbarLineStateListener = null
    }

    override fun openManualPage(context: Activity, levelThirdBean: CategoryLevelThirdBean, isFinish: Boolean) {
        // The three nulls fill gotoTipActivity's middle arguments; isFinish is passed through
        // unchanged.
        DeviceTypePresenter.gotoTipActivity(context, levelThirdBean, null, null, null, isFinish)
    }

    override fun goToZigbeeSubFromConfigFailure(context: Activity, levelThirdBean: CategoryLevelThirdBean) {
        DeviceTypePresenter.goToZigbeeSubFromConfigFailure(context, levelThirdBean)
    }
}

/**
 * Internal, so only this module creates it; each call gives a new instance, but all instances
 * share the listeners held in DeviceListManager.
 */
internal fun createDeviceListService(): TyDeviceListService = TyDeviceListService()
