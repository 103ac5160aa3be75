/*
 * Decides whether a device, or a group through any one of its devices, has a product category
 * listed in the pack config key outdoors_product_codes. That key holds a comma-separated list, and
 * an empty value matches nothing.
 */
package com.tuya.smart.homepage.utils

import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.tuyapackconfig.PackConfig

class HomeDataFilter {

    /**
     * Read once, on first use. Items are split on commas without trimming, so "a, b" yields "a"
     * and " b".
     */
    private val codes: List<String> by lazy {
        val config = PackConfig.getString("outdoors_product_codes", "")
        if(config.isEmpty()) arrayListOf() else config.split(",")
    }

    fun inConfig(deviceBean: DeviceBean): Boolean {
        if(codes.isEmpty()) return false
        return codes.contains(deviceBean.productBean?.category)
    }

    fun inConfig(groupBean: GroupBean): Boolean {
        if(codes.isEmpty()) return false
        val deviceBeanList = groupBean.deviceBeans
        if(deviceBeanList.isNullOrEmpty()) return false

        for (item in deviceBeanList) {
            if(codes.contains(item.productBean?.category)) return true
        }

        return false
    }


}
