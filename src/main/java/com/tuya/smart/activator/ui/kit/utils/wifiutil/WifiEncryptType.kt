/*
 * Plain classification with no logic; OPEN means no security.
 */
package com.tuya.smart.activator.ui.kit.utils.wifiutil

/**
 * How a Wi-Fi network is secured, as read from its scan capabilities.
 */
enum class WifiEncryptType {
    OPEN, WEP, PSK, EAP
}
