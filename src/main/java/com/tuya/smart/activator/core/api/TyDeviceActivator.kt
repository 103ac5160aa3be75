/*
 * Acts as the ITyActivator entry point, forwarding nearly every call unchanged to a
 * TyDeviceActiveService found lazily through MicroServiceManager. The cast is not a safe cast, so
 * a missing or mismatched service throws on first use instead of yielding null. The one method
 * with its own logic cancels lightning devices: it turns scan beans into lightning search beans
 * and hands them to a lightning activator from TyActivatorDeviceCoreKit.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.inter.ITyActivator
import com.tuya.smart.activator.core.api.inter.ITyActiveManager
import com.tuya.smart.activator.core.api.service.TyDeviceActiveService
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.api.service.MicroServiceManager

object TyDeviceActivator : ITyActivator {
    private val mTyDeviceActiveService: TyDeviceActiveService by lazy {
        (MicroServiceManager.getInstance().findServiceByInterface(
            TyDeviceActiveService::class.java.name
        ) as TyDeviceActiveService
                )
    }

    /**
     * Whatever the service returns is passed back as-is; this object keeps no reference to it.
     */
    override fun newTyActiveManager(): ITyActiveManager {
        return mTyDeviceActiveService.newTyActiveManager()
    }

    /**
     * The QR code URL reaches the caller through callBack; the return only passes on Unit.
     */
    override fun createIpcQRCodeUrl(
        ssid: String,
        pass: String,
        token: String,
        callBack: IDataCallBack<String>
    ) {
        return mTyDeviceActiveService.createIpcQRCodeUrl(ssid, pass, token, callBack)
    }

    override fun removeSubDevice(devId: String) {
        mTyDeviceActiveService.removeSubDevice(devId)
    }

    override fun removeSubDeviceByScan(bean: TyActivatorScanDeviceBean) {
        mTyDeviceActiveService.removeSubDeviceByScan(bean)
    }

    override fun resetDevice(tokens: List<String>, devIds: List<String>) {
        mTyDeviceActiveService.resetDevice(tokens, devIds)
    }

    override fun resetDeviceByScan(tokens: List<String>, scanDeviceBeans: List<TyActivatorScanDeviceBean>) {
        mTyDeviceActiveService.resetDeviceByScan(tokens, scanDeviceBeans)
    }

    /**
     * 取消设备状态
     */
    fun canelLightningDeviceStatus(devList: List<TyActivatorScanDeviceBean>) {
        if (devList.isNotEmpty()){
            // The mapped list keeps devList's size and order, but an entry becomes null when no
            // search info or lightning bean is found for that device, and these nulls are passed
            // on unfiltered.
            val realDataList  = devList.map {
                ScanRealDeviceDataDisposeOperator
                    .getSearchDeviceInfoBean(it)?.lightningSearchBean
            }.toList()
            // A new lightning activator is requested on each call, and an empty devList never
            // reaches this line.
            TyActivatorDeviceCoreKit.getActivatorInstance().newLightningActivator().cancel(realDataList)
        }
    }

    override fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        mTyDeviceActiveService.getDeviceActiveToken(callBack)
    }

    /**
     * The token is normally the one delivered by getDeviceActiveToken, and results arrive through
     * callBack rather than a return value.
     */
    override fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        mTyDeviceActiveService.loopQueryActiveResultByToken(token, callBack)
    }
}
