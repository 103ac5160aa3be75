/*
 * Two asks: whether a home has the entrance, and the panel's product for product ids given in one
 * string.
 */
package com.tuya.smart.homepage.energy.management.api.business

/**
 * Asks the cloud for a home's energy management entrance and its panel's product.
 */
interface IEnergyManagementModel {
    fun checkEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener)

    fun getEnergyManagementEntranceInfo(
        homeId: Long,
        productIds: String,
        zigbeeGroup: Boolean,
        listener: EnergyManagementPanelInfoResultListener
    )
}
