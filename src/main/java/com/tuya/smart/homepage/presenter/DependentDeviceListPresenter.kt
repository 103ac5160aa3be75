/*
 * Looks up the shared home logic service once, at construction, and hands it five blocks. Each
 * block is built on the given activity and gets the same setCustomBehavior(false, 0) call before
 * it is added.
 */
package com.tuya.smart.homepage.presenter

import androidx.fragment.app.FragmentActivity
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.common.block.inner.BeaconStatusUpdateBlock
import com.tuya.smart.homepage.common.block.inner.BlueAndLocationPermissionResultBlock
import com.tuya.smart.homepage.common.block.inner.DeviceGroupBlock
import com.tuya.smart.homepage.common.block.inner.HomeDeviceClickBlock
import com.tuya.smart.homepage.common.block.inner.HomeRefreshBlock

class DependentDeviceListPresenter(private val activity: FragmentActivity) {
    /**
     * If the lookup yields null, the ?. call skips every addLogic, so no block is registered and
     * construction still completes.
     */
    init {
        (MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(
            AbsHomeCommonLogicService::class.java.name
        ) as AbsHomeCommonLogicService?)?.apply {
            addLogic(HomeRefreshBlock(activity).apply {
                setCustomBehavior(false, 0)
            })
            // This block, HomeDeviceClickBlock and BlueAndLocationPermissionResultBlock take the
            // activity for both constructor arguments.
            addLogic(DeviceGroupBlock(activity, activity).apply {
                setCustomBehavior(false, 0)
            })
            addLogic(HomeDeviceClickBlock(activity, activity).apply {
                setCustomBehavior(false, 0)
            })
            addLogic(BeaconStatusUpdateBlock(activity).apply {
                setCustomBehavior(false, 0)
            })
            addLogic(BlueAndLocationPermissionResultBlock(activity, activity).apply {
                setCustomBehavior(false, 0)
            })
        }
    }
}
