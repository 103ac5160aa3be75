/*
 * Stateless helpers over the system WifiManager, reached through the SDK's application context, so
 * callers need no Context of their own.
 */
package com.tuya.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import com.tuya.smart.sdk.TuyaSdk

/**
 * The phone's Wi-Fi: the network it is joined to, whether Wi-Fi is on, and its settings page.
 */
object Wifi {

    private const val UNKNOWN_SSID = "<unknown ssid>"

    /**
     * Fetched again on each access rather than cached.
     */
    private val wifiManager: WifiManager
        get() = TuyaSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * The SSID of the joined network without its quotes; empty when none is joined or it can't be
     * read.
     */
    @JvmStatic
    fun getCurrentSsid(): String {
        val ssid = wifiManager.connectionInfo?.ssid ?: return ""
        // Android reports this placeholder when the SSID can't be read, for instance without
        // location permission.
        if (ssid == UNKNOWN_SSID) {
            return ""
        }
        // Android wraps UTF-8 names in quotes, so a reported "Home" in quotes becomes Home.
        return ssid.removePrefix("\"").removeSuffix("\"")
    }

    @JvmStatic
    fun isEnabled(): Boolean = wifiManager.isWifiEnabled

    @JvmStatic
    fun openWifiSetting() {
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        TuyaSdk.getApplication().startActivity(intent)
    }
}
