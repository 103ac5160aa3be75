/*
 * Implements the pairing service as a thin facade in which each method passes its arguments
 * unchanged to a manager. That manager is a new TyDeviceActiveManager, TyIpcQRCodeManager, or the
 * shared TyDeviceCommonManager instance. No state is kept here. Because these methods return
 * nothing, results reach the caller only through the callbacks passed in. The class is open, so a
 * subclass can override single operations.
 */
package com.tuya.smart.activator.core.impl

import com.tuya.smart.activator.core.TyDeviceActiveManager
import com.tuya.smart.activator.core.TyDeviceCommonManager
import com.tuya.smart.activator.core.TyIpcQRCodeManager
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.inter.ITyActiveManager
import com.tuya.smart.activator.core.api.service.TyDeviceActiveService
import com.tuya.smart.activator.relation.api.callback.IDataCallBack

/**
 * 配网的
 */
open class TyDeviceActiveServiceImpl : TyDeviceActiveService() {
    /**
     * Returns a new manager on every call, so separate pairing sessions never share one manager
     * object.
     */
    override fun newTyActiveManager(): ITyActiveManager {
        return TyDeviceActiveManager()
    }

    override fun createIpcQRCodeUrl(
        ssid: String,
        pass: String,
        token: String,
        callBack: IDataCallBack<String>
    ) {
        TyIpcQRCodeManager.createIpcQRCodeUrl(ssid, pass, token, callBack)
    }

    override fun removeSubDevice(devId: String) {
        // The removal, reset, token and polling methods all go through getInstance, so they act on
        // the same TyDeviceCommonManager.
        TyDeviceCommonManager.getInstance().removeSubDevice(devId)
    }

    override fun removeSubDeviceByScan(bean: TyActivatorScanDeviceBean) {
        TyDeviceCommonManager.getInstance().removeSubDeviceByScan(bean)
    }

    override fun resetDevice(tokens: List<String>, devIds: List<String>) {
        // Tokens and device ids travel as two separate lists.
        TyDeviceCommonManager.getInstance().resetDevices(tokens, devIds)
    }

    override fun resetDeviceByScan(tokens: List<String>, scanDeviceBeans: List<TyActivatorScanDeviceBean>) {
        TyDeviceCommonManager.getInstance().resetDevicesByScan(tokens, scanDeviceBeans)
    }

    override fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        TyDeviceCommonManager.getInstance().getDeviceActiveToken(callBack)
    }

    override fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        // The polling itself is done inside TyDeviceCommonManager; this method only passes on the
        // token and the callback.
        TyDeviceCommonManager.getInstance().loopQueryActiveResultByToken(token, callBack)
    }
}
