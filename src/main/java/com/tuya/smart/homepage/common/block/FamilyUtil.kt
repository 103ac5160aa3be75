/*
 * Reports whether the user is an admin of the current home. It reads the family service's current
 * home id and looks up the cached home bean for that id. A missing service, a zero id or no bean
 * all return false.
 */
package com.tuya.smart.homepage.common.block

import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.homepage.repo.provider.RepoFactory

fun isFamilyAdmin(): Boolean {
    val familyService = MicroContext.findServiceByInterface(AbsFamilyService::class.java!!.getName()) as AbsFamilyService?
    if (familyService != null) {
        val targetHomeId = familyService.currentHomeId
        if (targetHomeId == 0L) {
            return false
        }
        val homeCacheDataInstance = RepoFactory.factoryDeviceCore()?.homeCacheDataInstance
        val homeBean = homeCacheDataInstance?.getHomeBean(targetHomeId)
        return homeBean != null && homeBean.isAdmin
    }
    return false
}
