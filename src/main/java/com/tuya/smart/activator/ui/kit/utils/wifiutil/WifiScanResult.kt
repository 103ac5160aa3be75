/*
 * Gathers several scan sightings of one SSID: setFrequency sets band flags and setLevel keeps the
 * strongest signal, so call them before the band and level queries. These fields sit outside the
 * constructor, so equals, hashCode and copy ignore them.
 */
package com.tuya.smart.activator.ui.kit.utils.wifiutil

import android.net.wifi.WifiManager
import com.tuya.smart.activator.ui.kit.extension.is24GHz
import com.tuya.smart.activator.ui.kit.extension.is5GHz
import kotlin.math.max

data class WifiScanResult(val ssid: String, val capabilities: String) {

    private var has24G: Boolean = false
    private var has5G: Boolean = false

    private var maxLevel: Int = Int.MIN_VALUE

    companion object {
        const val LEVEL_NUM = 4
        const val WEP = "WEP"
        const val PSK = "PSK"
        const val EAP = "EAP"
    }

    /**
     * The three band checks are mutually exclusive, and all are false until a 2.4 or 5 GHz
     * frequency is recorded.
     */
    fun is24G() = has24G && !has5G

    fun is5G() = !has24G && has5G

    fun is245G() = has24G && has5G

    fun getFrequency(): String {
        return when {
            is245G() -> {
                "2.4G/5G"
            }
            is24G() -> {
                "2.4G"
            }
            is5G() -> {
                "5G"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Buckets the strongest level into 0 to LEVEL_NUM - 1. If setLevel was never called,
     * Int.MIN_VALUE is passed.
     */
    fun getRssiLevel(): Int {
        return WifiManager.calculateSignalLevel(maxLevel, LEVEL_NUM)
    }


    /**
     * Checks run WEP, then PSK, then EAP, so capabilities containing both PSK and EAP report PSK.
     */
    fun getEncrypt() = when {
        capabilities.contains(WEP) -> {
            WifiEncryptType.WEP
        }

        capabilities.contains(PSK) -> {
            WifiEncryptType.PSK
        }

        capabilities.contains(EAP) -> {
            WifiEncryptType.EAP
        }
        else -> {
            WifiEncryptType.OPEN
        }
    }


    fun isOpenWifi(): Boolean {
        return getEncrypt() == WifiEncryptType.OPEN
    }

    fun setLevel(level: Int) {
        maxLevel = max(maxLevel, level)
    }

    /**
     * Flags are only ever set and never cleared.
     */
    fun setFrequency(freq: Int) {
        if (freq.is24GHz()) {
            has24G = true
        }
        if (freq.is5GHz()) {
            has5G = true
        }
    }

}
