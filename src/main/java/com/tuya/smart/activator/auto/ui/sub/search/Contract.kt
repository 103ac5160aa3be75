/*
 * Kotlin View and Presenter roles for one gateway's sub-device search. The presenter starts with a
 * gateway id and stops with none. The view hears each placement, a failure message, a plain error,
 * or a call to scan again.
 */
package com.tuya.smart.activator.auto.ui.sub.search

import android.graphics.Rect
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean

/**
 * The search for a gateway's sub-devices: found devices are placed on the scan view.
 */
interface Contract {
    interface View {
        /** rect is where the device shows, null once the view is full; count is how many were found. */
        fun showScanResult(bean: DeviceScanConfigBean, rect: Rect?, count: Int)

        fun showScanFailureMsg(msg: String)

        fun showScanError()

        fun startScanAgain()
    }

    interface Presenter {
        fun startScanGWSubDevice(gatewayId: String)

        fun stopScanGWSubDevice()
    }
}
