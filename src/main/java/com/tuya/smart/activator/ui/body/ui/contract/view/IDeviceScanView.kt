/*
 * DeviceMobileScanConfigActivity implements it, and its presenter drives these four calls around
 * one bind.
 */
package com.tuya.smart.activator.ui.body.ui.contract.view

/**
 * The page that binds a device by its scanned code.
 */
interface IDeviceScanView {
    fun showLoading()

    fun hideLoading()

    fun showSuccessView()

    fun showFailureView(errorMsg: String?)
}
