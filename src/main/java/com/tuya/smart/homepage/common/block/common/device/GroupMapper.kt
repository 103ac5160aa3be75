/*
 * Feeds the group data mapper two inputs: the current home, taken from the registered family
 * service, and the UI bean list held by the data hub passed in at construction.
 */
package com.tuya.smart.homepage.common.block.common.device

import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.api.ITuyaHome
import com.tuya.smart.homepage.device.list.model.IUIDataHub
import com.tuya.smart.homepage.model.manager.AbsOnDataMapperListener
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.sdk.bean.GroupBean

internal class GroupMapper(private val dataHub: IUIDataHub) : AbsOnDataMapperListener<GroupBean>() {

    override fun getCurrentTuyaHome(): ITuyaHome? {
        // Yields null when no family service is registered.
        return MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.tuyaHome
    }

    override fun getUIBeanList(): MutableList<HomeItemUIBean> {
        return dataHub.getUIBeanList()
    }
}
