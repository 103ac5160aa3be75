/*
 * Only names the orderings; WifiSort does the sorting itself.
 */
package com.tuya.smart.activator.ui.kit.utils.wifiutil

/**
 * How WifiSort orders scanned networks: by band, by signal level, by band then level, or suitable
 * networks first, each by level.
 */
enum class WifiSortType {
    FREQUENCY,
    RSSI,
    FREQUENCY_RSSI,
    RSSI_SSID
}
