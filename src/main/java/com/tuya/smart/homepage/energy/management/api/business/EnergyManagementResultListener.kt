/*
 * Told whether a home has the entrance, together with pId, or else a nullable error code and
 * message.
 */
package com.tuya.smart.homepage.energy.management.api.business

/**
 * Whether a home has the energy management entrance, and its panel's product id.
 */
interface EnergyManagementResultListener {
    fun onSuccess(entrance: Boolean, pId: String)

    fun onError(errorCode: String?, errorMessage: String?)
}
