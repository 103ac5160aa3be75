/*
 * View contract of the activating page. The presenter calls the step updates as pairing advances
 * and feeds the countdown through updateProgress. It then picks whichever failure call fits the
 * pairing mode or error code.
 */
package com.tuya.smart.activator.ui.body.ui.contract.view

import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode

/**
 * The activating page: the three steps (found, registered, initialised), the countdown and the
 * failure pages of each pairing mode.
 */
interface IActivatorView {
    fun updateToStepOne()

    fun updateToStepTwo()

    fun updateToStepThree()

    fun updateProgress(time: Long)

    fun showFailurePage(configMode: Int)

    fun showMeshGwConfigFailureView()

    fun showQRCodeConfigFailureView()

    fun showSingleBleConfigFailureView()

    fun showFailureTip(tip: String)

    fun jumpToAPOrBleWifiFailurePage(errorCode: TyDeviceActiveErrorCode)
}
