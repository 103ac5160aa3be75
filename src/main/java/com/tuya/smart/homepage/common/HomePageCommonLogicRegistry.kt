/*
 * Registers a fixed set of ten home page logic blocks with the common logic service, all from
 * init, so constructing the object is its whole use. If the service lookup returns null or an
 * object of another type, the safe cast yields null and nothing is registered. Some blocks receive
 * the container as well as the activity, and ScanBlock also gets the activity's resources.
 */
package com.tuya.smart.homepage.common

import androidx.fragment.app.FragmentActivity
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.common.block.common.ConfigBlock
import com.tuya.smart.homepage.common.block.common.DeviceLimitBlock
import com.tuya.smart.homepage.common.block.common.HomeActivatorBlock
import com.tuya.smart.homepage.common.block.common.HomeDataBlock
import com.tuya.smart.homepage.common.block.common.MeshRefreshBlock
import com.tuya.smart.homepage.common.block.common.PrivacyAndLogOffLogic
import com.tuya.smart.homepage.common.block.common.ScanBlock
import com.tuya.smart.homepage.common.block.common.device.HomeDeviceBlock
import com.tuya.smart.homepage.common.block.common.family.HomeFamilyBlock
import com.tuya.smart.homepage.common.block.common.family.HomeNoFamilyBlock

class HomePageCommonLogicRegistry(activity: FragmentActivity, container: LogicContainer) {
    init {
        (MicroContext.findServiceByInterface(
            AbsHomeCommonLogicService::class.java.name
        ) as? AbsHomeCommonLogicService)?.run {
            // Blocks are added in this order, each keyed by its blockName.
            addLogic(ConfigBlock(container, activity))
            addLogic(DeviceLimitBlock(container, activity))
            addLogic(ScanBlock(activity, activity.resources))
            addLogic(HomeActivatorBlock(activity))
            addLogic(MeshRefreshBlock(activity))
            // Gets the container as well; the type "home_data" is fired by the container's delayed
            // runner rather than by its initial auto-start list.
            addLogic(HomeDataBlock(activity, container))
            addLogic(HomeDeviceBlock(activity))
            addLogic(PrivacyAndLogOffLogic(container, activity))
            addLogic(HomeFamilyBlock(activity))
            addLogic(HomeNoFamilyBlock(activity))
        }
    }
}
