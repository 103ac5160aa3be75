/*
 * Gives scene code one place to reach device, group, panel and Bluetooth services, each fetched
 * lazily from the plugin manager or micro-context on first use and then held by this singleton.
 * Device lookups go through the scene service's ext service, and the schema, value-type, online
 * and gateway checks build on that lookup. Opening a panel for a scene action first finds the
 * product's panel info, either cached or fetched asynchronously, then builds a Bundle and a UiInfo
 * from it and hands both to the panel caller. BLE IoT data is converted between the SDK bean and
 * BleIotData in both directions.
 */
package com.tuya.smart.scene.business.util

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.ble.api.DevIotDataBean
import com.tuya.smart.android.ble.api.OnBleSendChannelListener
import com.tuya.smart.api.MicroContext
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.panelcaller.bean.PanelUiBean
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.api.ITuyaNewScenePlugin
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.DeviceDpValueType
import com.tuya.smart.scene.model.device.InfraredUiData
import com.tuya.smart.scene.model.device.IrPanelExtBean
import com.tuya.smart.scene.model.device.SchemaExt
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.ProductPanelInfoBean
import com.tuya.smart.sdk.bean.UiInfo
import java.util.HashMap

object DeviceUtil {
    /**
     * Resolved on first access and reused afterwards; every device and group lookup below goes
     * through its ext service.
     */
    val sceneService by lazy {
        PluginManager.service(
            ITuyaNewScenePlugin::class.java,
        ).sceneServiceInstance()
    }

    val deviceService by lazy {
        PluginManager.service(
            ITuyaDevicePlugin::class.java,
        ).syteNoDeviceInstance
    }

    /**
     * Null when no service is registered for the interface; callers use a safe call, so panel
     * navigation is then skipped without error.
     */
    private val panelService by lazy {
        MicroContext.findServiceByInterface(
            AbsPanelCallerService::class.java.name,
        ) as AbsPanelCallerService?
    }

    /**
     * Used only through safe calls, so when it is null, registering, unregistering and publishing
     * do nothing.
     */
    private val tuyaBleManager by lazy {
        PluginManager
            .service(ITuyaBlePlugin::class.java)
            .tuyaBleManager
    }

    fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService().getDevice(deviceId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return sceneService.extService().getGroupDevice(groupId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return sceneService.extService().getGroupDevices(groupId)
    }

    /**
     * True only when the device is found and reports offline; a null id, an unknown device or a
     * null online flag all give false.
     */
    fun isDeviceNotOnline(deviceId: String?): Boolean {
        return deviceId?.let { getDevice(it)?.isOnline?.not() } ?: false
    }

    private fun goEditPanel(
        activity: Activity,
        deviceId: String,
        productPanelInfoBean: ProductPanelInfoBean,
        action: SceneAction,
        index: Int?,
    ) {
        val bundle = Bundle().apply {
            // Null and String values are copied as they are, Int values become strings (5 becomes
            // "5"), and values of any other type are dropped from the bundle.
            action.extraProperty.forEach { (key, value) ->
                when (value) {
                    null, is String -> putString(key, value)
                    is Int -> putString(key, value.toString())
                }
            }
            putString("executorProperty", JSONObject.toJSONString(action.executorProperty))
        }
        // With no index the bundle has no taskPosition key at all.
        if (index != null) {
            bundle.putInt("taskPosition", index)
        }

        val newUiInfo = UiInfo().apply {
            // The action's uiid JSON becomes "<id>_<android_online>", so id 12 with android_online
            // 3 gives "12_3"; without a uiid, ui is the empty string.
            ui = action.uiid?.let {
                val uiData = JSON.parseObject(it, InfraredUiData::class.java)
                "${uiData.id}_${uiData.android_online}"
            } ?: ""
            // The remaining fields are copied from the product's panel info, so only ui differs
            // from it.
            appRnVersion = productPanelInfoBean.uiInfo.appRnVersion
            name = productPanelInfoBean.uiInfo.name
            phase = productPanelInfoBean.uiInfo.phase
            rnFind = productPanelInfoBean.uiInfo.rnFind
            type = productPanelInfoBean.uiInfo.type
            uiConfig = productPanelInfoBean.uiInfo.uiConfig
        }

        panelService?.goPanel(
            activity,
            deviceId,
            PanelUiBean().apply {
                this.uiInfo = newUiInfo
                this.pid = productPanelInfoBean.id
                this.i18nTime = productPanelInfoBean.i18nTime
            }, null, bundle, false,
        )
    }

    fun launchPanel(
        activity: Activity,
        deviceId: String,
        infraredUi: IrPanelExtBean? = null,
        action: SceneAction? = null,
        index: Int? = null,
    ) {
        // An unknown device ends the call. An action takes precedence over infraredUi, and when
        // both are null nothing is opened.
        val device = getDevice(deviceId) ?: return
        when {
            action != null -> {
                // Cached panel info opens the panel right away; otherwise it is fetched and the
                // panel opens from onSuccess, which can happen after this method has returned.
                var productPanelInfoBean =
                    deviceService.getDeviceProductPanelInfoBean(device.productId)
                if (productPanelInfoBean == null) {
                    deviceService.getProductPanelInfoBean(
                        device.productId,
                        object : ITuyaDataCallback<ProductPanelInfoBean> {
                            override fun onSuccess(result: ProductPanelInfoBean?) {
                                productPanelInfoBean = result
                                goEditPanel(activity, deviceId, productPanelInfoBean!!, action, index)
                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {

                            }
                        },
                    )
                } else {
                    goEditPanel(activity, deviceId, productPanelInfoBean!!, action, index)
                }
            }

            // Opens the infrared panel with the bean's own uiInfo and no argument bundle.
            infraredUi != null -> {
                panelService?.goPanel(
                    activity,
                    deviceId,
                    PanelUiBean().apply {
                        this.uiInfo = infraredUi.uiInfo
                        this.pid = infraredUi.pid
                        this.i18nTime = infraredUi.i18nTime
                    }, null, null, false,
                )
            }
        }
    }

    /**
     * Parses the device's schemaExt JSON array into a map keyed by dp id. An unknown device or an
     * empty schemaExt gives an empty map, and a later entry with a repeated id replaces the
     * earlier one.
     */
    fun getSchemaMap(devId: String): Map<Int, SchemaExt> {
        val mSchemaExtMap: MutableMap<Int, SchemaExt> = HashMap()
        val dev = getDevice(devId)
        if (dev != null && !TextUtils.isEmpty(dev.schemaExt)) {
            val schemaExtList = JSONArray.parseArray(dev.schemaExt, SchemaExt::class.java)
            schemaExtList?.forEach {
                mSchemaExtMap.put(it.id, it)
            }
        }
        return mSchemaExtMap
    }

    /**
     * Rebuilds the schema map on each call, then matches the dp's inputType against four known
     * types in order; a null dpId, a missing schema entry or an unmatched inputType falls through
     * to NORMAL.
     */
    fun getDeviceDpValueType(deviceId: String, dpId: Int?): DeviceDpValueType {
        val extMap = getSchemaMap(deviceId)
        val schemaExt = extMap[dpId]
        return when {
            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN.type,
            ) -> {
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN
            }

            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1.type,
            ) -> {
                DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1
            }

            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT.type,
            ) -> {
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT
            }

            TextUtils.equals(
                schemaExt?.inputType,
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1.type,
            ) -> {
                DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1
            }

            else -> DeviceDpValueType.DP_VALUE_TYPE_NORMAL
        }
    }

    fun registerBleIotListener(callback: (String, BleIotData) -> Unit) {
        // Each SDK event is converted to BleIotData, with its byte array copied into a List,
        // before it reaches the callback.
        tuyaBleManager?.registerBleIotListener() { deviceId: String, iotData: DevIotDataBean ->
            callback(
                deviceId,
                BleIotData(
                    iotData.type,
                    iotData.data.toList(),
                    iotData.subCmd,
                    iotData.packetMaxSize,
                ),
            )
        }
    }

    fun unregisterBleIotListener(callback: ((String, BleIotData) -> Unit)? = null) {
        // Passes the manager a wrapper that performs the same conversion as
        // registerBleIotListener; with a null callback the wrapper ignores events.
        tuyaBleManager?.unregisterBleIotListener() { deviceId: String, iotData: DevIotDataBean ->
            callback?.invoke(
                deviceId,
                BleIotData(
                    iotData.type,
                    iotData.data.toList(),
                    iotData.subCmd,
                    iotData.packetMaxSize,
                ),
            )
        }
    }

    fun isDynamicGateway(deviceId: String): Boolean {
        val device = getDevice(deviceId) ?: return false
        // Category "ab3x,cd" gives the entry "ab3x", whose third character is '3', so the result
        // is true; entries shorter than three characters give false.
        val subCategory = getDeviceMainVeneerId(device.category)
        // The third character of the main category entry flags a dynamic gateway
        return subCategory.length >= 3 && subCategory[2] == '3'
    }

    private fun getDeviceMainVeneerId(pcc: String): String {
        // An empty category gives an empty string, and a category without commas is returned
        // whole.
        return if (!TextUtils.isEmpty(pcc)) {
            pcc.split(",").toTypedArray()[0]
        } else ""
    }

    fun publishIoTData(
        deviceId: String,
        iotData: BleIotData,
        callback: IResultCallback<Unit>? = null,
    ) {
        // Turns BleIotData back into the SDK bean, with the list packed into a byte array. On
        // failure the integer code is passed on as a string, so 5 becomes "5".
        tuyaBleManager?.publishIoTTransparentData(
            deviceId,
            DevIotDataBean().apply {
                this.type = iotData.actionType
                this.data = iotData.data.toByteArray()
                this.subCmd = iotData.subCmd
                this.packetMaxSize = iotData.packetMaxSize
            },
            object : OnBleSendChannelListener {
                override fun onSuccess() {
                    callback?.onSuccess(Unit)
                }

                override fun onFailure(code: Int, msg: String?) {
                    callback?.onError(code.toString(), msg)
                }
            },
        )
    }
}
