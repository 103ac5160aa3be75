/*
 * Adapts the timer component's ITYTimerProxy interface onto the SDK's plugin services. Timer code
 * can add, update and list timers, read group, device, schema and product data, read or set the
 * user time zone, and reach BLE without depending on those plugins directly. Each private plugin
 * property looks its service up in PluginManager on every read. Most methods forward their
 * arguments unchanged through safe-call chains, so an absent plugin or sub-instance makes the call
 * do nothing: callbacks are not invoked and lookups return null.
 */
package com.tuya.smart.timer.sdk.plugin

import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.user.api.ITuyaUserAggregationPlugin
import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.api.OnBleSendChannelListener
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.device.builder.TuyaTimerBuilder
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.components.annotation.TuyaComponentsService
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaGroupPlugin
import com.tuya.smart.interior.api.ITuyaHomePlugin
import com.tuya.smart.interior.api.ITuyaTimerPlugin
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.sdk.bean.TimerTask
import com.tuya.smart.timing.api.ITYTimerProxy

/**
 * The annotation names ITYTimerProxy as the service interface this class is registered under.
 */
@TuyaComponentsService(ITYTimerProxy::class)
class TimerProxyImpl:ITYTimerProxy {

    /**
     * This has no backing field, so every read queries PluginManager again. A service that appears
     * later is picked up, and a missing one yields null on each access, as with the five
     * properties below.
     */
    private val timerPlugin: ITuyaTimerPlugin?
        get() = PluginManager.service(ITuyaTimerPlugin::class.java)

    private val groupPlugin: ITuyaGroupPlugin?
        get() = PluginManager.service(ITuyaGroupPlugin::class.java)

    private val devicePlugin:ITuyaDevicePlugin?
        get() = PluginManager.service(ITuyaDevicePlugin::class.java)
    private val userAggregationPlugin:ITuyaUserAggregationPlugin?
        get() = PluginManager.service(ITuyaUserAggregationPlugin::class.java)

    private val blePlugin:ITuyaBlePlugin?
        get() = PluginManager.service(ITuyaBlePlugin::class.java)

    private val homePlugin: ITuyaHomePlugin?
        get() = PluginManager.service(ITuyaHomePlugin::class.java)

    override fun addTimer(builder: TuyaTimerBuilder, callback: IResultCallback) {
        timerPlugin?.timerInstance?.addTimer(builder,callback)
    }

    /**
     * This matches addTimer except that it passes an ITuyaDataCallback<String>, for callers that
     * need a string result instead of plain success or failure.
     */
    override fun addTimer2(builder: TuyaTimerBuilder, callback: ITuyaDataCallback<String>) {
        timerPlugin?.timerInstance?.addTimer2(builder,callback)
    }

    override fun updateTimer(builder: TuyaTimerBuilder, callback: IResultCallback) {
        timerPlugin?.timerInstance?.updateTimer(builder,callback)
    }

    override fun getTimerList(taskName: String?, devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, callback: ITuyaDataCallback<TimerTask>) {
        timerPlugin?.timerInstance?.getTimerList(taskName,devId,deviceTimerTypeEnum,callback)
    }

    override fun getAllTimerList(devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, callback: ITuyaDataCallback<MutableList<TimerTask>>) {
        timerPlugin?.timerInstance?.getAllTimerList(devId,deviceTimerTypeEnum,callback)
    }

    /**
     * The callback is nullable here and in updateCategoryTimerStatus, and it is handed on exactly
     * as given.
     */
    override fun updateTimerStatus(devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, ids: MutableList<String>, timerUpdateEnum: TimerUpdateEnum, callback: IResultCallback?) {
        timerPlugin?.timerInstance?.updateTimerStatus(devId,deviceTimerTypeEnum,ids,
            timerUpdateEnum,callback)
    }

    override fun updateCategoryTimerStatus(taskName: String, devId: String, deviceTimerTypeEnum: TimerDeviceTypeEnum, timerUpdateEnum: TimerUpdateEnum, callback: IResultCallback?) {
        timerPlugin?.timerInstance?.updateCategoryTimerStatus(taskName,devId,deviceTimerTypeEnum,
            timerUpdateEnum,callback)
    }

    override fun getGroupBean(groupId: Long): GroupBean? {
        return groupPlugin?.groupCacheInstance?.getGroupBean(groupId)
    }

    /**
     * The schema, device bean and product bean lookups all go through syteNoDeviceInstance.
     * getIDevicePlugin instead asks devicePlugin itself through newDeviceInstance on each call.
     */
    override fun getSchema(id: String): MutableMap<String, SchemaBean>? {
        return devicePlugin?.syteNoDeviceInstance?.getSchema(id)
    }

    override fun getDeviceBean(id: String): DeviceBean? {
        return devicePlugin?.syteNoDeviceInstance?.getDev(id)
    }

    override fun getIDevicePlugin(id: String): ITuyaDevice? {
        return devicePlugin?.newDeviceInstance(id)
    }

    override fun getProductBean(id: String?): ProductBean? {
        return devicePlugin?.syteNoDeviceInstance?.getProductBean(id)
    }

    override fun updateTimeZone(timezoneId: String, callback: IResultCallback?) {
        userAggregationPlugin?.userCommonManager?.updateTimeZone(timezoneId,callback)
    }

    /**
     * If the user plugin, its core manager, the user or its timezoneId is missing, the elvis
     * operator returns an empty string. So despite the nullable return type, this method never
     * returns null.
     */
    override fun getTimezoneId(): String? {
        return userAggregationPlugin?.userCoreManager?.user?.timezoneId ?: ""
    }

    /**
     * Unlike the other BLE methods, this reads tuyaBleManager straight from the service lookup
     * rather than through blePlugin's safe call, and returns it as a non-null ITuyaBleManager.
     */
    override fun getBleManager(): ITuyaBleManager {
        return PluginManager.service(ITuyaBlePlugin::class.java).tuyaBleManager
    }

    /**
     * When the BLE plugin or its manager is missing, this connect request and the data publish
     * below do nothing, and the listener receives no call.
     */
    override fun connectBleDevice(builderList: List<BleConnectBuilder>) {
        blePlugin?.tuyaBleManager?.connectBleDevice(builderList)
    }

    override fun publishTransparentData(deviceId: String, data: ByteArray, listener: OnBleSendChannelListener) {
        blePlugin?.tuyaBleManager?.publishTransparentData(deviceId,data,listener)
    }

}
