/*
 * Provides predicates over WifiScanResult that return true when a network matches a condition,
 * plus helpers to OR several together or negate one. One WifiManager is fetched from the
 * application when the object loads, and the saved-password check queries it on every call.
 */
package com.tuya.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.tuya.smart.activator.ui.kit.utils.BindDeviceUtils
import com.tuya.smart.sdk.TuyaSdk

object WifiFilter {

    private val mWifiManager: WifiManager =
        TuyaSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager


    /**
     * Dual-band networks give false, so only networks recorded solely on 5 GHz match.
     */
    val fiveGFilter: (WifiScanResult) -> Boolean = { it.is5G() && !it.is245G() }

    val fiveGAndEapFilter: (WifiScanResult) -> Boolean = {
        it.is5G() || it.getEncrypt() == WifiEncryptType.EAP
    }
    val passwordFilter: (WifiScanResult) -> Boolean = { !it.isOpenWifi() }
    val notSuitableSSIDFilter: (WifiScanResult) -> Boolean = {
        !BindDeviceUtils.isSuitableAP(TuyaSdk.getApplication(), it.ssid)
    }
    /**
     * getRssiLevel yields 0 to 3, so this matches the two weakest levels.
     */
    val rssiLevelLowFilter: (WifiScanResult) -> Boolean = { it.getRssiLevel() < 2 }
    val noneFilter: (WifiScanResult) -> Boolean = { false }

    /**
     * Matches when a saved configuration for the same SSID is DISABLED, so a saved "\"Home\""
     * matches a scan SSID of Home. If there is no saved list, the result is false.
     */
    val passwordNotRightFilter: (WifiScanResult) -> Boolean = {
        var result = false
        val configuredNetworks = mWifiManager.configuredNetworks
        if (configuredNetworks != null) {
            for (i in configuredNetworks) {
                if (i.SSID == null) {
                    continue
                }
                // Configured SSIDs are stored wrapped in quotes
                if (it.ssid == i.SSID.replace("\"", "") && i.status == WifiConfiguration.Status.DISABLED) {
                    result = true
                    break
                }
            }
        }
        result
    }


    /**
     * Acts as a logical OR that stops at the first filter returning true, and returns false when
     * given no filters.
     */
    fun combineFilter(vararg filters: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean = {
        var result = false
        for (filter in filters) {
            if (filter(it)) {
                result = true
                break
            }
        }
        result
    }

    fun reverseFilter(filters: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean = { !filters(it) }


}
