/*
 * Decides which device-discovery methods the activator UI offers. It combines boolean resources,
 * each overridable by a PackConfig key of the same name, with per-type search flags parsed from a
 * bundled JSON asset. The parsed asset is cached in autoSerachCapacity only after
 * isSupportAutoScan has run. Until then, every capability query re-reads and re-parses the asset.
 * A read failure yields empty text, and a parse exception falls back to a default-constructed
 * AutoSerachCapacity.
 */
package com.tuya.smart.activator.ui.kit.utils

import android.content.Context

import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.ui.kit.R
import com.tuya.smart.activator.ui.kit.bean.AutoSerachCapacity
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tuyapackconfig.PackConfig

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ActivatorStateFromConstant {
    private const val TAG = "Activator_NG"
    private var autoSerachCapacity: AutoSerachCapacity? = null

    fun isSupportBluetooth(): Boolean {
        // The resource value only serves as the default; a PackConfig entry under the same key
        // overrides it. Either BLE mesh or plain BLE support is enough.
        var isSupportMeshBle = TuyaSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support)
        isSupportMeshBle = PackConfig.getBoolean("is_need_blemesh_support", isSupportMeshBle)

        var isSupportBle = TuyaSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support)
        isSupportBle = PackConfig.getBoolean("is_need_ble_support", isSupportBle)
        return isSupportMeshBle || isSupportBle
    }

    /**
     * Concatenates the asset's lines without separators. On IOException, whatever text was read
     * before the failure, possibly none, is returned.
     */
    fun getJson(context: Context): String {
        val sb = StringBuilder()
        try {
            val fileName = "activator_auto_serach_capacity.json"

            val `is` = context.assets.open(fileName)
            val bf = BufferedReader(InputStreamReader(
                `is`))
            var line: String? = null
            while (bf.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return sb.toString()
    }

    /**
     * Returns the cached object when set, but never stores a freshly parsed one itself. Asset
     * content that makes parsing throw yields a default instance.
     */
    fun getAutoSerachCapacity(): AutoSerachCapacity {
        if(autoSerachCapacity != null) {
            return autoSerachCapacity!!;
        }
        try {
            val context = TuyaSdk.getApplication()
            val serachCapacity = JSON.parseObject(
                getJson(context), AutoSerachCapacity::class.java)
            return serachCapacity

        } catch (e: Exception) {
            return AutoSerachCapacity();
        }
    }

    fun isSupportAutoScan(): Boolean {
        // Fills the cache, so later capability queries skip reading the asset.
        autoSerachCapacity = getAutoSerachCapacity();
        // The flag means the scan function is closed, so the result is inverted: a false flag,
        // after any PackConfig override, enables auto scan.
        var isSupportAutoScan = TuyaSdk.getApplication().resources.getBoolean(R.bool.app_scan_device_function_close)
        return !PackConfig.getBoolean("app_scan_device_function_close", isSupportAutoScan)
    }

    fun isSupportCameraScan(): Boolean {
        val isSupportCameraScan = TuyaSdk.getApplication().resources.getBoolean(R.bool.is_scan_support)
        return PackConfig.getBoolean("is_scan_support", isSupportCameraScan)
    }

    // 老EZ/SmartConfig 开关
    private fun isSupportEZOld(): Boolean {
        var isSupportOldEZ = TuyaSdk.getApplication().resources.getBoolean(R.bool.is_config_activator_ez)
        return PackConfig.getBoolean("is_config_activator_ez", isSupportOldEZ)
    }

    // 新EZ 开关
    private fun isSupportEZNew(): Boolean {
        val isSupportEZScan = getAutoSerachCapacity().isSearchTypeEZ();
        return isSupportEZScan
    }

    fun isSupportEZScan(): Boolean {
        // EZ scanning is offered if either the asset's EZ flag or the legacy resource switch is
        // on.
        return isSupportEZNew() || isSupportEZOld()
    }

    private fun isSupportBleNew(): Boolean {
        val isSupportBleScan = getAutoSerachCapacity().isSearchTypeBle();
        return isSupportBleScan;
    }

    // Ble + BleMesh
    fun isSupportBleScan(): Boolean {
        // BLE scanning needs both the app-level Bluetooth switch and the asset's BLE flag.
        return isSupportBluetooth() && isSupportBleNew()
    }

    // Zigbee 子设备
    fun isSupportZigbeeScan(): Boolean {
        val isSupportZigbeeScan = getAutoSerachCapacity().isSearchTypeZigbee();
        return isSupportZigbeeScan;
    }

    // 其他子设备 + 灯光
    fun isSupportLocalScan(): Boolean {
        val isSupportLocalScan = getAutoSerachCapacity().isSearchTypeWired();
        return isSupportLocalScan;
    }

    // 灯光
    fun isSupportLigthScan(): Boolean {
        val isSupportLightScan = getAutoSerachCapacity().isSearchTypePegasus();
        return isSupportLightScan;
    }
}
