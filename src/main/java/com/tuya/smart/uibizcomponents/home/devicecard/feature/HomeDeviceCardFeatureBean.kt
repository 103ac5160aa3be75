/*
 * Every field is nullable and starts null, so an unset value reads back as null rather than zero.
 * Colours are kept as strings.
 */
package com.tuya.smart.uibizcomponents.home.devicecard.feature

import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * The home device card's configured features: its minimum width (dp; on a pad its own, else the
 * phone's) and the switch's colours (on, off, Bluetooth device offline).
 */
class HomeDeviceCardFeatureBean : FeatureBaseBean() {
    var minWidth: Int? = null
    var padMinWidth: Int? = null
    var switchOpenColor: String? = null
    var switchCloseColor: String? = null
    var bleOfflineColor: String? = null
}
