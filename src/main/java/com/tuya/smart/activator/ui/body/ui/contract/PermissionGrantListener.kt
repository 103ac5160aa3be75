/*
 * WifiChooseFragment refills its network fields on both state changes and toggles its tip from
 * onNoPermissionTip.
 */
package com.tuya.smart.activator.ui.body.ui.contract

/**
 * A Wi-Fi choice page told of the location permission and Wi-Fi state its activity checks.
 */
interface PermissionGrantListener {
    fun onNoPermissionTip(isShow: Boolean)

    fun onWifiConnect()

    fun onPermissionGrant()
}
