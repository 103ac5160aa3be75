/*
 * Implements the energy-management model interface by forwarding each call to an
 * EnergyManagementBusiness created once at construction. Arguments and listeners pass through
 * unchanged, so callers get results and errors only through the listener that the business
 * invokes.
 */
package com.tuya.smart.homepage.energymagager.model

import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementPanelInfoResultListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.homepage.energy.management.api.business.IEnergyManagementModel
import com.tuya.smart.homepage.energymagager.business.EnergyManagementBusiness

class EnergyManagementModel : IEnergyManagementModel {

    /**
     * Declared nullable but assigned in init; if it were null, the calls below would be skipped
     * and the listener would never be called.
     */
    private val mEnergyManagementBusiness: EnergyManagementBusiness?

    init {
        mEnergyManagementBusiness = EnergyManagementBusiness()
    }

    override fun checkEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener) {
        if (mEnergyManagementBusiness != null) {
            mEnergyManagementBusiness.checkEnergyManagementEntrance(homeId, listener)
        }
    }

    /**
     * zigbeeGroup is forwarded as given; the presenter in this module always passes true.
     */
    override fun getEnergyManagementEntranceInfo(homeId: Long, productIds: String, zigbeeGroup: Boolean, listener: EnergyManagementPanelInfoResultListener) {
        if (mEnergyManagementBusiness != null) {
            mEnergyManagementBusiness.getEnergyManagementEntranceInfo(homeId, productIds, zigbeeGroup, listener)
        }
    }
}
