/*
 * Told the energy panel's product when the lookup works, or else an error code and message, either
 * of which may be null.
 */
package com.tuya.smart.homepage.energy.management.api.business

import com.tuya.smart.sdk.bean.ProductBean

/**
 * The product (with its panel) behind the energy management entrance.
 */
interface EnergyManagementPanelInfoResultListener {
    fun onSuccess(productBean: ProductBean)

    fun onError(errorCode: String?, errorMessage: String?)
}
