/*
 * Requests product information for a device found by a Bluetooth scan: getProductInfo builds
 * session-bound API parameters from the scanned bean and sends them asynchronously, with the reply
 * parsed into TyNewProductInfo and handed to the listener.
 */
package com.tuya.smart.activator.bluescan

import android.text.TextUtils
import com.tuya.smart.activator.bluescan.bean.TyNewProductInfo
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.network.Business

/**
 * 蓝牙相关
 */
class BlueScanBusiness : Business() {

    /**
     * 根据扫描到的设备查询产品信息
     */
    fun getProductInfo(scanDeviceBean: ScanDeviceBean, listener: Business.ResultListener<TyNewProductInfo>) {
        val apiParams = ApiParams("tuya.m.product.info.get", "1.0")
        apiParams.setSessionRequire(true)
        // productId is sent only when the scan reported one.
        if (!TextUtils.isEmpty(scanDeviceBean.productId)) {
            apiParams.putPostData("productId", scanDeviceBean.productId)
        }
        // The mac is used as identifier when present and the uuid otherwise; both keys are always
        // sent, the unused one with an empty value.
        if (!TextUtils.isEmpty(scanDeviceBean.mac)) {
            apiParams.putPostData("uuid", "")
            apiParams.putPostData("mac", scanDeviceBean.mac)
        } else {
            apiParams.putPostData("uuid", scanDeviceBean.uuid)
            apiParams.putPostData("mac", "")
        }
        asyncRequest(apiParams, TyNewProductInfo::class.java, listener)
    }
}
