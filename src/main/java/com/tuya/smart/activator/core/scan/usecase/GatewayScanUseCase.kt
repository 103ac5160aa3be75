/*
 * Searches the local network and reports gateways through onFoundGateway. It drops responses that
 * have no gateway data and gateways whose id matches a device already in the current relation.
 */
package com.tuya.smart.activator.core.scan.usecase

import com.tuya.smart.activator.core.TyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.scan.base.AbsScanUseCase
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge

/**
 * 需要过滤当前已经配网的网关设备。
 */
class GatewayScanUseCase : AbsScanUseCase() {

    /**
     * One search manager per use case; stopScan stops this same instance.
     */
    private val mLocalNetworkSearchManager = TyLocalNetworkSearchManager()

    override fun realStartScan() {
        mLocalNetworkSearchManager.startSearch(object : IDataResponse<SearchDeviceInfoBean> {
            override fun onResponse(result: SearchDeviceInfoBean) {
                // Without hgwBean there is no gwId to compare against existing devices, so the
                // response is dropped.
                if (result.hgwBean == null) {
                    loge("onResponse : hgwBean is Null !!!", this.javaClass.simpleName)
                    return
                }
                // Checks the relation's device list again on every response. For example, if it
                // holds devId "a" and a gateway with gwId "a" answers, that gateway is logged and
                // skipped.
                for (e in TyActivatorRelationKit.getRelation().deviceList) {
                    if (e.devId == result.hgwBean.gwId) {
                        loge("onResponse : hgwBean is already in current relation!!!", this.javaClass.simpleName)
                        return
                    }
                }
                mScanInnerCallback.onFoundGateway(result)
            }
        })
    }

    override fun stopScan() {
        logd("stop " + this.javaClass.simpleName + " scan !!")
        mLocalNetworkSearchManager.stopSearch()
    }

}
