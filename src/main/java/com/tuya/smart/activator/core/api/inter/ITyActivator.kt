package com.tuya.smart.activator.core.api.inter

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.relation.api.callback.IDataCallBack

/**
 * Activation entry point exposed as a service; token, reset and removal calls pass through to
 * shared managers, so results arrive only through the supplied callbacks.
 */
interface ITyActivator {
    /**
     * 创建一个配网对象TyActiveManager
     */
    fun newTyActiveManager(): ITyActiveManager

    /**
     * 创建IPC二维码
     *
     * @param ssid
     * @param pass
     * @param token
     * @param callBack
     */
    fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IDataCallBack<String>)

    /**
     * 移除子设备
     *
     * @param devId
     */
    fun removeSubDevice(devId: String)

    /**
     * 移除扫描的设备
     *
     * @param bean
     */
    fun removeSubDeviceByScan(bean: TyActivatorScanDeviceBean)

    /**
     * 重置设备
     * @param tokens
     * @param devIds
     */
    fun resetDevice(tokens: List<String>, devIds: List<String>)

    /**
     * 通过扫描的方式重置设备
     * @param tokens
     * @param scanDeviceBeans
     */
    fun resetDeviceByScan(tokens: List<String>, scanDeviceBeans: List<TyActivatorScanDeviceBean>)

    /**
     * 获取设备配网token，有了这个token才能配网
     * @param callBack
     */
    fun getDeviceActiveToken(callBack: IDataCallBack<String>)


    /**
     * 轮询检查设备配网结果，调用此API轮询设备配网结果,
     *
     * @param token  配网令牌
     */
    fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack)
}
